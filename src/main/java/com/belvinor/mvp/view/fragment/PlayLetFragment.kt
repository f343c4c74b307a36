/*
 * Hosts a web page in a WebView under a spacer bar the height of the status bar. lazyInit
 * configures settings and the client, then loads the URL from the arguments with the device's
 * Android ID appended as userId. The client hands links whose scheme starts with "weixin" or
 * "alipay" to another app through ACTION_VIEW, and lets every other link load in the WebView.
 * Lifecycle callbacks pause and resume the WebView and its timers. onDestroyView destroys it and
 * clears the reference, so later ?. calls do nothing.
 */
package com.belvinor.mvp.view.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import com.commonlib.utils.TVToast
import com.belvinor.R
import com.belvinor.mvp.view.fragment.base.BaseFragment
import com.belvinor.utils.StatusBarUtils
import com.belvinor.utils.SystemUtil

class PlayLetFragment : BaseFragment() {
    private var webView: WebView? = null
    private var titleBar: LinearLayout? = null

    /**
     * This depends on initView having set webView; while it is null, every WebView call here is
     * skipped.
     */
    override fun lazyInit() {
        // WebView 初始化配置。
        setupWebSettings()
        setupWebViewClient()
        // The fixed default is used when no URL was stored under the key, including when
        // newInstance was given null.
        val initUrl = arguments?.getString(URL_KEY, "https://www.baidu.com")
        initUrl?.let { url ->
            val userId = SystemUtil.getAndroidId(context)
            // appendQueryParameter keeps any existing query and adds the ID encoded. For example,
            // a URL ending in "?a=1" becomes "?a=1&userId=<id>".
            webView?.loadUrl(Uri.parse(url).buildUpon().appendQueryParameter("userId", userId).build().toString())
        }
    }

    override fun layoutId(): Int = R.layout.fragment_layout_playlet

    override fun initView(view: View?) {
        // 绑定控件并适配状态栏高度。
        webView = view?.findViewById(R.id.web_view)
        titleBar = view?.findViewById(R.id.play_let_title_bar)
        // The title bar is given exactly the status bar height, so the page content starts below
        // the status bar.
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(context as Activity?)
        val titleBarParams = titleBar?.layoutParams
        titleBarParams?.height = statusBarHeight
        titleBar?.layoutParams = titleBarParams
    }

    private fun setupWebSettings() {
        // 常规参数
        webView?.settings?.apply {
            // 关闭密码保存提醒
            setSavePassword(false)
            setSaveFormData(false)
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            setSupportZoom(true)
            builtInZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true

            javaScriptCanOpenWindowsAutomatically = true
            pluginState = WebSettings.PluginState.ON
            // mixedContentMode exists only from Lollipop onward. Compatibility mode lets some
            // plain HTTP content load inside an HTTPS page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }
            cacheMode = WebSettings.LOAD_DEFAULT

            // The path points to a private app directory named "plyayletCache". It is null if the
            // fragment has no activity.
            val cacheDir = activity?.applicationContext?.getDir("plyayletCache", Context.MODE_PRIVATE)?.path
            // 字体缩放固定为 100%
            textZoom = 100


            // 缓存相关设置
            try {
                setDatabaseEnabled(true)
                setDatabasePath(cacheDir)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                setAppCacheEnabled(true)
                setAppCachePath(cacheDir)
                // The cap is 5 * 1024 * 1024 = 5,242,880 bytes.
                setAppCacheMaxSize(5 * 1024 * 1024.toLong())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setupWebViewClient() {
        webView?.webViewClient = object : WebViewClient() {
            /**
             *  用于处理伪协议
             */
            private fun handleCustomScheme(webView: WebView, uri: Uri): Boolean {
                // The match is on a prefix, so "alipays" also matches "alipay". Both the success
                // path and the failure path return true, so the WebView never tries to load these
                // URIs itself.
                if (uri.scheme?.startsWith("weixin") == true || uri.scheme?.startsWith("alipay") == true) {
                    // 检测到微信或支付宝链接时，跳转到对应的APP
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = uri
                        startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        activity?.let {
                            TVToast.show(it, "无法跳转")
                        }
                    }
                    return true
                }
                return false
            }

            // This older string-based callback treats a null view as not handled and falls back to
            // default loading.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val handled = view?.let {
                    val uri = Uri.parse(url)
                    handleCustomScheme(view, uri)
                } ?: false
                return if (handled) true else super.shouldOverrideUrlLoading(view, url)
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (view != null && handleCustomScheme(view, request.url)) {
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

        }
    }

    override fun resolutionUpdate() {
        super.resolutionUpdate()
        // After a resolution change the page is reloaded so it lays out again at the new size.
        webView?.reload()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        webView?.resumeTimers()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
        webView?.pauseTimers()
    }

    override fun onDestroyView() {
        // The WebView is destroyed before super.onDestroyView. Setting it to null turns the later
        // onPause or lazyInit calls into no-ops.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }

    companion object {
        private const val URL_KEY = "loadUrl"

        /**
         * url may be null, in which case lazyInit loads the default address.
         */
        fun newInstance(url: String?): PlayLetFragment {
            val playLetFragment = PlayLetFragment()
            val bundle = Bundle()
            bundle.putString(URL_KEY, url)
            playLetFragment.arguments = bundle
            return playLetFragment
        }
    }

    override fun getClassName(): String = "仓御小剧场"
}
