// Stands in for a missing part of the MiMo ad SDK: one kind of ad view. A plain stand-in: an empty view.
package com.miui.zeus.mimo.sdk.ad.banner.view;

import android.content.Context;

import com.miui.zeus.mimo.sdk.BannerAdView;

public class BannerRemoteAdView extends BannerAdView {
    public BannerRemoteAdView(Context context) {
        super(context);
    }
}
