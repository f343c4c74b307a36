// Stands in for a missing part of the MiMo ad SDK: one kind of ad view. A plain stand-in: an empty view.
package com.miui.zeus.mimo.sdk.ad.reward.binder;

import android.content.Context;

import com.miui.zeus.mimo.sdk.RewardAdView;

public class RewardRemoteView extends RewardAdView {
    public RewardRemoteView(Context context) {
        super(context);
    }
}
