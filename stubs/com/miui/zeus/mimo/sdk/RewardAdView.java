// Stands in for a missing part of the MiMo ad SDK: the base of one kind of ad view.
// A plain stand-in: an empty view (no ad is ever rendered).
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.widget.FrameLayout;

public class RewardAdView extends FrameLayout {
    public RewardAdView(Context context) {
        super(context);
    }
}
