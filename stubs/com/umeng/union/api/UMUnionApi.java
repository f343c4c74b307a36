/*
 * Plain stand-in for the Umeng union ad SDK (com.umeng.union), a service not rebuilt here: only
 * the members the project uses. The ad API and its types.
 */
package com.umeng.union.api;

import android.app.Activity;
import android.view.View;

public interface UMUnionApi {

    void loadFloatingBannerAd(Activity activity, UMAdConfig config, AdLoadListener<AdDisplay> listener);

    enum AdType {
        FLOATING_BANNER
    }

    /** A loaded ad that can be shown. */
    interface AdDisplay {
        void setAdCloseListener(AdCloseListener listener);

        void setAdEventListener(AdEventListener listener);

        void show(Activity activity);
    }

    interface AdEventListener {
        void onExposed();

        void onClicked(View view);

        void onError(int code, String message);
    }

    interface AdLoadListener<T> {
        void onSuccess(AdType type, T ad);

        void onFailure(AdType type, String message);
    }

    interface AdCloseListener {
        void onClosed(AdType type);
    }
}
