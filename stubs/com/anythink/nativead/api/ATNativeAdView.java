/*
 * Plain stand-in for the AnyThink (TopOn) ad SDK (com.anythink), a service not rebuilt here: only
 * the members the project uses. The container a native ad is rendered into; an ordinary
 * FrameLayout here (also usable from layout XML).
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    public ATNativeAdView(Context context) {
        super(context);
    }

    public ATNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
