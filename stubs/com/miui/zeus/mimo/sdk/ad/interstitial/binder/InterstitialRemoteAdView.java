// Stands in for a missing part of the MiMo ad SDK: one kind of ad view. A plain stand-in: an empty view.
package com.miui.zeus.mimo.sdk.ad.interstitial.binder;

import android.content.Context;

import com.miui.zeus.mimo.sdk.InterstitialAdView2;

public class InterstitialRemoteAdView extends InterstitialAdView2 {
    public InterstitialRemoteAdView(Context context) {
        super(context);
    }
}
