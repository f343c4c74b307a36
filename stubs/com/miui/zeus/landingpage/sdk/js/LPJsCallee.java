// Stands in for a missing part of the MiMo ad SDK: the landing page's download/install callbacks from script.
// A plain stand-in: the base callbacks do nothing.
package com.miui.zeus.landingpage.sdk.js;

import android.content.Context;
import android.webkit.WebView;

public class LPJsCallee {
    protected Context context;
    protected WebView webView;

    public LPJsCallee(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void downloadStart(String adId) {
    }

    public void downloadProgressUpdated(String adId, int percent) {
    }

    public void downloadPaused(String adId) {
    }

    public void downloadCancel(String adId) {
    }

    public void downloadFailed(String adId, int errCode) {
    }

    public void downloadFinished(String adId) {
    }

    public void installStart(String adId) {
    }

    public void installFailed(String adId, int errCode) {
    }

    public void installSuccess(String adId) {
    }

    public void onDestroy() {
        context = null;
        webView = null;
    }
}
