// Stands in for a missing part of the MiMo ad SDK: its template (native express) ad.
// A plain stand-in: the ad service is not rebuilt, so every load reports no ad and showing
// reports a render failure.
package com.miui.zeus.mimo.sdk;

import android.view.ViewGroup;

public class TemplateAd {
    private static final int NO_AD = -1;
    private static final String NO_AD_MESSAGE = "no ad";

    public void load(String tagId, TemplateAdLoadListener listener) {
        if (listener != null) {
            listener.onAdLoadFailed(NO_AD, NO_AD_MESSAGE);
        }
    }

    public void setMute(boolean mute) {
    }

    public void show(ViewGroup container, TemplateAdInteractionListener listener) {
        if (listener != null) {
            listener.onAdRenderFailed(NO_AD, NO_AD_MESSAGE);
        }
    }

    public void destroy() {
    }

    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface TemplateAdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdRenderFailed(int errorCode, String errorMsg);
    }
}
