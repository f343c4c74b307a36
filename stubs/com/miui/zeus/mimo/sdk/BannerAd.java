// Stands in for a missing part of the MiMo ad SDK: its banner ad.
// A plain stand-in: nothing is ever loaded, so showing reports a render failure.
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.view.ViewGroup;

public class BannerAd {
    public void show(Context context, ViewGroup container, BannerInteractionListener listener) {
        if (listener != null) {
            listener.onRenderFail(-1, "no ad");
        }
    }

    public void destroy() {
    }

    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int code, String msg);
    }
}
