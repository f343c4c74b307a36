/*
 * Single-method callback interface that hands a String tag to whatever implements it.
 */
package com.belvinor.mvp.view.activity.ykbrowser.utils;

public interface WebViewJavaScriptFunction {
    void onJsFunctionCalled(String tag);
}
