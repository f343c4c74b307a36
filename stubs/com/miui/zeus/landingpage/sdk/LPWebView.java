// Stands in for a missing part of the MiMo ad SDK: the landing-page web view. A plain stand-in: a plain WebView.
package com.miui.zeus.landingpage.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LPWebView extends WebView {
    public LPWebView(Context context) {
        super(context);
    }

    public LPWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LPWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
