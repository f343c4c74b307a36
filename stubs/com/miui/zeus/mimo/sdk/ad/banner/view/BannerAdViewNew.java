// Stands in for a missing part of the MiMo ad SDK: one kind of ad view. A plain stand-in: an empty view.
package com.miui.zeus.mimo.sdk.ad.banner.view;

import android.content.Context;

import com.miui.zeus.mimo.sdk.BannerAdView;

public class BannerAdViewNew extends BannerAdView {
    public BannerAdViewNew(Context context) {
        super(context);
    }
}
