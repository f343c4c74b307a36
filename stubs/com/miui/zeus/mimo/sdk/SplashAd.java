// Stands in for a missing part of the MiMo ad SDK: its splash ad.
// A plain stand-in: the ad service is not rebuilt, so every load reports no ad and showing
// reports a render failure.
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

public class SplashAd {
    private static final int NO_AD = -1;
    private static final String NO_AD_MESSAGE = "no ad";

    public void load(String tagId, SplashAdLoadListener listener) {
        if (listener != null) {
            listener.onAdLoadFailed(NO_AD, NO_AD_MESSAGE);
        }
    }

    public void loadAndShow(ViewGroup container, String tagId, SplashAdListener listener) {
        if (listener != null) {
            listener.onAdLoadFailed(NO_AD, NO_AD_MESSAGE);
        }
    }

    public void showInContainer(ViewGroup container, SplashAdInteractionListener listener) {
        if (listener != null) {
            listener.onAdRenderFailed();
        }
    }

    public interface SplashAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed();
    }

    public interface SplashAdListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdLoadFailed(int errorCode, String errorMessage);

        void onAdRenderFailed();
    }
}
