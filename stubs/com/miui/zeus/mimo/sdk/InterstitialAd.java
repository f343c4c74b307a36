// Stands in for a missing part of the MiMo ad SDK: its interstitial ad.
// A plain stand-in: the ad service is not rebuilt, so every load reports no ad and showing
// reports a render failure.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class InterstitialAd {
    private static final int NO_AD = -1;
    private static final String NO_AD_MESSAGE = "no ad";

    public void setMute(boolean mute) {
    }

    public void load(String tagId, InterstitialAdLoadListener listener) {
        if (listener != null) {
            listener.onAdLoadFailed(NO_AD, NO_AD_MESSAGE);
        }
    }

    public void show(Context context, InterstitialAdInteractionListener listener) {
        if (listener != null) {
            listener.onRenderFail(NO_AD, NO_AD_MESSAGE);
        }
    }

    public void destroy() {
    }

    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface InterstitialAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdClosed();

        void onVideoStart();

        void onVideoPause();

        void onVideoEnd();

        void onVideoResume();

        void onRenderFail(int errorCode, String errorMsg);
    }
}
