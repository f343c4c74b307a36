// Stands in for a missing part of the MiMo ad SDK: one kind of ad view. A plain stand-in: an empty view.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public class RewardAdViewNew extends RewardAdView {
    public RewardAdViewNew(Context context) {
        super(context);
    }
}
