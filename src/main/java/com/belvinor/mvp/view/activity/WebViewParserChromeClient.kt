/*
 * Ignores page load progress updates; every other callback keeps WebChromeClient's default.
 */
package com.belvinor.mvp.view.activity

import android.webkit.WebChromeClient
import android.webkit.WebView

class WebViewParserChromeClient : WebChromeClient() {

    override fun onProgressChanged(paramWebView: WebView, paramInt: Int) {
    }



}
