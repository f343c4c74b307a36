// Stands in for a missing part of the MiMo ad SDK: one kind of ad view. A plain stand-in: an empty view.
package com.miui.zeus.mimo.sdk.ad.interstitial;

import android.content.Context;

import com.miui.zeus.mimo.sdk.InterstitialAdView2;

public class InterstitialAdView extends InterstitialAdView2 {
    public InterstitialAdView(Context context) {
        super(context);
    }
}
