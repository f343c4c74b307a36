/*
 * Plain stand-in for the Umeng union ad SDK (com.umeng.union), a service not rebuilt here: only
 * the members the project uses. The SDK entry: every load answers onFailure (no ad).
 */
package com.umeng.union;

import android.app.Activity;

import com.umeng.union.api.UMAdConfig;
import com.umeng.union.api.UMUnionApi;

public final class UMUnionSdk {
    private UMUnionSdk() {
    }

    private static final UMUnionApi API = new UMUnionApi() {
        @Override
        public void loadFloatingBannerAd(Activity activity, UMAdConfig config, AdLoadListener<AdDisplay> listener) {
            if (listener != null) {
                listener.onFailure(AdType.FLOATING_BANNER, "no ad");
            }
        }
    };

    public static UMUnionApi getApi() {
        return API;
    }
}
