package com.belvinor.mvp.view.activity.ykbrowser.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view: a WebView of the Tencent X5 SDK (the SDK itself falls back to the system
 * WebView while its core is not loaded). The screens that hold one build it in code, set their
 * own settings, clients and JavaScript bridges on it, and destroy it themselves.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
