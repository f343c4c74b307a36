/*
 * Plain stand-in for the AnyThink (TopOn) ad SDK (com.anythink), a service not rebuilt here: only
 * the members the project uses. An interstitial: load() always answers onInterstitialAdLoadFail
 * (no ad), so it is never ready and show() does nothing.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.AdError;

public class ATInterstitial {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) {
            listener.onInterstitialAdLoadFail(new AdError("no ad"));
        }
    }

    public boolean isAdReady() {
        return false;
    }

    public void show(Activity activity) {
    }
}
