// Stands in for a missing part of the MiMo ad SDK: one kind of ad view. A plain stand-in: an empty view.
package com.miui.zeus.mimo.sdk.ad.template;

import android.content.Context;

import com.miui.zeus.mimo.sdk.TemplateAdView;

public class TemplateNativeAdView extends TemplateAdView {
    public TemplateNativeAdView(Context context) {
        super(context);
    }
}
