/*
 * Shows a web page in a WebView under a styled title bar. initView finds the views, then runs the
 * title styling, the WebView settings, the navigation client and the page load in that order, so
 * settings and client are in place before the first URL loads. The URL comes from the launching
 * Intent. It is decoded, accepted only with an http or https scheme, and gets the device's Android
 * ID added as userId. Links whose scheme starts with either of the two checked app prefixes are
 * handed to other apps, and the WebView follows the activity's resume, pause and destroy calls.
 */
package com.belvinor.mvp.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.LinearGradient
import android.graphics.Shader
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.commonlib.utils.PreferencesUtil
import com.commonlib.utils.TVToast
import com.google.android.material.appbar.AppBarLayout
import com.belvinor.R
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.utils.ResourcesUtils
import com.belvinor.utils.StatusBarUtils
import com.belvinor.utils.SystemUtil
import com.belvinor.utils.Utils

class PlayLetActivity : TMBaseActivity() {
    /**
     * Set to null in onDestroy; every use goes through a safe call, so callbacks after that do
     * nothing.
     */
    private var webView: WebView? = null
    private var titleView: TextView? = null
    private var appBarLayout: AppBarLayout? = null
    private var backView: ImageView? = null

    override fun layoutId(): Int = R.layout.activity_layout_playlet

    override fun initView() {
        appBarLayout = findViewById(R.id.playlet_appbar_layout)
        titleView = findViewById(R.id.playlet_title)
        webView = findViewById(R.id.web_view)
        backView = findViewById(R.id.play_let_back)
        backView?.setOnClickListener {
            finish()
        }
        applyTitleStyle()
        configureWebSettings()
        setupWebViewClient()
        loadPage()
    }

    private fun loadPage() {
        // A non-empty realUrl extra replaces url, and any missing extra falls back to the default
        // given here.
        var url = intent.getStringExtra("url") ?: "https://baidu.com"
        val realUrl = intent.getStringExtra("realUrl") ?: ""
        val name = intent.getStringExtra("name") ?: "百度一下"
        val appId = intent.getStringExtra("appId") ?: "YOUR_APP_ID"
        if (realUrl.isNotEmpty()) {
            url = realUrl
        }
        try {
            // If decoding throws, the activity closes without loading anything.
            url = Utils.urlDecode(url, 3)
        } catch (e: Exception) {
            finish()
            return
        }
        val scheme = Uri.parse(url).scheme
        // The comparison ignores case, so "HTTPS" passes. A null scheme (plain text with no colon)
        // or any other scheme, such as file, closes the activity.
        if (!"http".equals(scheme, true) && !"https".equals(scheme, true)) {
            finish()
            return
        }

        titleView?.text = name
        // A realUrl gets userId added through the Uri builder, which encodes the value and keeps
        // any query already present. Otherwise appId and userId are appended as raw text after a
        // question mark.
        if (realUrl.isNotEmpty()) {
            webView?.loadUrl(Uri.parse(url).buildUpon().appendQueryParameter("userId", SystemUtil.getAndroidId(this)).build().toString())
        } else {
            webView?.loadUrl("$url?appId=${appId}&userId=${SystemUtil.getAndroidId(this)}")
        }
    }

    private fun configureWebSettings() {
        val settings: WebSettings? = webView?.settings
        settings?.setSavePassword(false)
        settings?.setSaveFormData(false)
        settings?.javaScriptEnabled = true
        settings?.domStorageEnabled = true
        settings?.allowFileAccess = false
        settings?.setSupportZoom(true)
        settings?.builtInZoomControls = false
        settings?.useWideViewPort = true
        settings?.loadWithOverviewMode = true
        settings?.javaScriptCanOpenWindowsAutomatically = true
        settings?.pluginState = WebSettings.PluginState.ON
        if (Build.VERSION.SDK_INT >= 21) {
            settings?.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        settings?.cacheMode = WebSettings.LOAD_DEFAULT
        // The same private directory serves as both the database path and the app cache path.
        val cacheDirPath = applicationContext?.getDir("plyayletCache", Context.MODE_PRIVATE)?.path
        settings?.setTextZoom(100)
        // Each storage block has its own try, so a failure in the first still lets the second run.
        try {
            settings?.setDatabaseEnabled(true)
            settings?.setDatabasePath(cacheDirPath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            settings?.setAppCacheEnabled(true)
            settings?.setAppCachePath(cacheDirPath)
            // 5 * 1024 * 1024 = 5,242,880 bytes.
            settings?.setAppCacheMaxSize((5 * 1024 * 1024).toLong()) // 5MB 上限
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupWebViewClient() {
        webView?.webViewClient = object : WebViewClient() {
            // This older callback takes a URL string. It returns true, so the WebView does not
            // load the URL, when handleExternalScheme claims it, and otherwise defers to the
            // default.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val intercepted = view?.let {
                    handleExternalScheme(it, Uri.parse(url))
                } ?: false
                return if (intercepted) true else super.shouldOverrideUrlLoading(view, url)
            }

            @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
                if (Build.VERSION.SDK_INT >= 21) {
                    val intercepted = view?.let {
                        handleExternalScheme(it, request.url)
                    } ?: false
                    if (intercepted) return true
                }
                return super.shouldOverrideUrlLoading(view, request)
            }

            // Returns true for any uri whose scheme starts with either prefix, even if no app can
            // open it. In that case a toast is shown and the page still does not navigate. Any
            // other scheme, for example https, returns false, so the WebView loads it itself.
            private fun handleExternalScheme(view: WebView, uri: Uri): Boolean {
                val scheme = uri.getScheme()
                // && binds tighter than ||, so this reads as two null-checked prefix tests.
                if (scheme != null && scheme.startsWith("weixin") || scheme != null && scheme.startsWith("alipay")) {
                    try {
                        Intent().apply {
                            action = Intent.ACTION_VIEW
                            data = uri
                        }.also {
                            startActivity(it)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        TVToast.show(this@PlayLetActivity, "无法跳转")
                    }
                    return true
                }
                return false
            }
        }
    }

    private fun applyTitleStyle() {
        // A stored page_top_type of 0, which is also the value when the key is unset, gives a flat
        // colour. Any other value uses the drawable.
        if (PreferencesUtil.getInstance().getInt("page_top_type", 0) == 0) {
            appBarLayout?.setBackgroundColor(
                ResourcesUtils.getColor(this, R.color.skin_top_title_bg)
            )
        } else {
            appBarLayout?.background = ResourcesUtils.getDrawable(this, R.drawable.skin_app_bar_bg)
        }
        // Unspecified specs make measuredWidth and measuredHeight the text's natural size before
        // layout. Because this runs before loadPage sets the title text, the size is that of the
        // layout's initial text. The gradient runs diagonally from the top-left to that size, and
        // CLAMP extends the end colours past it.
        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        titleView?.measure(w, h)
        val height = titleView?.measuredHeight ?: 0
        val width = titleView?.measuredWidth ?: 0
        val shader = LinearGradient(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            ResourcesUtils.getColor(this, R.color.skin_title_text_start_color),
            ResourcesUtils.getColor(this, R.color.skin_title_text_end_color),
            Shader.TileMode.CLAMP
        )
        titleView?.paint?.shader = shader
        titleView?.invalidate()
        val titleBar = findViewById<LinearLayout>(R.id.playlet_title_bar)
        titleBar.visibility = View.VISIBLE
        // The spacer bar is sized to the status bar height, and the title row is made at least
        // that tall.
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        val params = titleBar.layoutParams
        params.height = statusBarHeight
        titleBar.layoutParams = params
        val titleLinear = findViewById<LinearLayout>(R.id.playlet_title_linear)
        titleLinear.minimumHeight = statusBarHeight
    }

    override fun resolutionUpdate() {
        super.resolutionUpdate()
        // Reloads the page after the base class has handled the resolution change.
        webView?.reload()
    }

    // 根据生命周期处理WEBVIEW的恢复和暂停
    override fun onResume() {
        super.onResume()
        // resumeTimers and pauseTimers act on all WebViews in the process, not only this one.
        webView?.onResume()
        webView?.resumeTimers()
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
        webView?.pauseTimers()
    }

    override fun onDestroy() {
        // Destroyed before super.onDestroy. Clearing the reference keeps later calls from reaching
        // the destroyed view.
        webView?.destroy()
        webView = null
        super.onDestroy()
    }

    override fun getClassName(): String {
        return "仓御小剧场"
    }
}
