// Stands in for a missing part of the MiMo ad SDK: the base of one kind of ad view.
// A plain stand-in: an empty view (no ad is ever rendered).
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerAdView extends FrameLayout {
    public BannerAdView(Context context) {
        super(context);
    }
}
