/*
 * Hosts a web page in an X5WebView that is built lazily and placed inside the layout's container
 * view. initView finds the container. lazyInit then creates the web view, attaches it at full size
 * and calls configureWebView. That method installs URL handling, applies page settings and loads
 * the address stored under "column_web_url". Links that are not http or https are handed to other
 * apps through ACTION_VIEW intents, and onDestroy detaches and destroys the view.
 */
package com.belvinor.mvp.view.fragment

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.belvinor.R
import com.belvinor.mvp.view.activity.ykbrowser.utils.X5WebView
import com.belvinor.mvp.view.fragment.base.BaseFragment
import com.belvinor.utils.MMKVUtils

class WebFragment : BaseFragment() {
    /**
     * Null until lazyInit runs, and null again after onDestroy; configureWebView dereferences it
     * with !!, so it may only run once the view exists.
     */
    private var webView: X5WebView? = null
    private var container: ViewGroup? = null
    override fun layoutId(): Int {
        return R.layout.web_fragment
    }

    override fun initView(rootView: View?) {
        // The container is looked up before lazyInit; if it is null, the web view is still created
        // and configured but never attached to the screen.
        container = rootView?.findViewById<ViewGroup>(R.id.webView)
    }

    override fun lazyInit() {
        webView = X5WebView(context, null)
        container?.addView(
            webView, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
        )
        // Runs after creation because configureWebView assumes webView is already set.
        configureWebView()
    }

    private fun configureWebView() {
        webView!!.webViewClient = object : WebViewClient() {
            override fun onPageFinished(webView: WebView, url: String) {
                super.onPageFinished(webView, url)
            }

            // 非 http(s) 链接交给外部应用处理
            override fun shouldOverrideUrlLoading(
                webView: WebView,
                webResourceRequest: String
            ): Boolean {

                // Returning false lets the web view load http and https pages itself.
                if (webResourceRequest.startsWith("http:") || webResourceRequest.startsWith("https:")) {
                    return false
                } else {
                    try {
                        // URLs with these two schemes are launched directly, with no check that
                        // any app can take them; if startActivity throws, the catch below absorbs
                        // it.
                        if (webResourceRequest.startsWith("weixin://") || webResourceRequest.startsWith(
                                "alipays://"
                            )
                        ) {
                            val intent =
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(webResourceRequest.toString())
                                )
                            startActivity(intent)
                        } else {
                            // For any other scheme, the intent starts only when the package
                            // manager lists at least one matching activity; otherwise the link is
                            // dropped. A null context makes pm null, so the !! throws and the
                            // catch handles it.
                            val pm: PackageManager? = context?.packageManager
                            val intent =
                                Intent(Intent.ACTION_VIEW, Uri.parse(webResourceRequest.toString()))
                            if (pm?.queryIntentActivities(intent, 0)!!.isNotEmpty()) {
                                startActivity(intent)
                            }
                        }
                        // Every non-http path returns true, failures included, so the web view
                        // never tries to load these URLs itself.
                        return true
                    } catch (e: Exception) {
                        return true
                    }
                }
            }
        }
        val webSetting: WebSettings? = webView?.settings

        if (Build.VERSION.SDK_INT >= 21) {
            webSetting?.mixedContentMode = 0
        }
        webSetting?.blockNetworkImage = false
        webSetting?.allowFileAccess = true
        webSetting?.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSetting?.setSupportZoom(true)
        webSetting?.builtInZoomControls = true
        webSetting?.useWideViewPort = true
        webSetting?.setSupportMultipleWindows(false)
        webSetting?.loadWithOverviewMode = true
        webSetting?.setAppCacheEnabled(true)
        webSetting?.domStorageEnabled = true
        webSetting?.javaScriptEnabled = true
        webSetting?.javaScriptCanOpenWindowsAutomatically = true
        webSetting?.setGeolocationEnabled(true)
        webSetting?.setAppCacheMaxSize(Long.MAX_VALUE)
        webSetting?.pluginState = WebSettings.PluginState.ON_DEMAND
        webSetting?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        webSetting?.domStorageEnabled = true
        webSetting?.mediaPlaybackRequiresUserGesture = false
        // Loads the URL that MMKV holds under "column_web_url", after all settings are applied.
        webView?.loadUrl(MMKVUtils.decodeString("column_web_url"))
    }


    companion object {
        fun newInstance(): BaseFragment {
            return WebFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.let {
            // The view is removed from its parent and emptied before destroy() releases it, and
            // the field is cleared so a repeated onDestroy skips this block.
            val parent: ViewGroup = it.parent as ViewGroup
            parent.removeView(it)
            container?.removeAllViews()
            it.removeAllViews()
            it.destroy()
            webView = null
        }
    }

    override fun getClassName(): String {
        return "H5"
    }
}
