/*
 * Plain stand-in for the GDT ad SDK (com.qq.e), a service not rebuilt here: only the members the
 * project uses. The container a self-rendered ad is bound into; an ordinary FrameLayout here (also
 * usable from layout XML).
 */
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
