/*
 * Base activity that sets up each screen and finds a media URL on a hidden web page. onCreate
 * fetches the default MMKV, copies the current configuration, sets the layout from layoutId() and
 * then calls initView(), so subclasses can use mmkv inside initView. onConfigurationChanged
 * compares each new configuration with the stored copy and calls resolutionUpdate() only when the
 * screen size changed. startWebParser loads a page in an off-screen WebView, takes the first
 * loaded resource URL that contains the filter and reports it through onWebParserSuccess, or calls
 * onWebParserTimeout when the delay runs out first. parserWebView and parserTimeout hold the one
 * running parse, which stopWebParser ends.
 */
package com.belvinor.mvp.view.activity.base;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.belvinor.mvp.bean.PareserBean;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

/**
 * 大部分页面的基类：onCreate 里按 layoutId() 设置布局并调用 initView()；
 * 提供 MMKV 默认实例 mmkv、页面名 getClassName()（上报用）、屏幕尺寸变化回调 resolutionUpdate()，
 * 以及在隐藏 WebView 中嗅探播放地址的 startWebParser()。
 */
public abstract class TMBaseActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate before setContentView and initView, so it is non-null from initView
     * onwards.
     */
    protected MMKV mmkv;
    /**
     * A private copy of the configuration; updateFrom changes it in place, so each diff is
     * measured against the last configuration seen.
     */
    private Configuration savedConfiguration;

    /**
     * The WebView of the parse now running; callbacks compare their view with it to ignore an
     * older parse.
     */
    private WebView parserWebView;
    /**
     * Bound to the main looper, so the timeout and both result callbacks run on the main thread.
     */
    private final Handler parserHandler = new Handler(Looper.getMainLooper());
    /**
     * The pending timeout task, or null once it has run or been cancelled.
     */
    private Runnable parserTimeout;

    /**
     * @return 页面布局
     */
    public abstract int layoutId();

    /**
     * 布局设置完成后初始化控件
     */
    public abstract void initView();

    /**
     * @return 页面名称，用于统计上报
     */
    public abstract String getClassName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mmkv = MMKV.defaultMMKV();
        // A copy is taken so that updateFrom never changes the Resources' own Configuration
        // object.
        savedConfiguration = new Configuration(getResources().getConfiguration());
        setContentView(layoutId());
        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (savedConfiguration != null) {
            // updateFrom returns a bitmask of the fields that differ and takes on the new values;
            // e.g. entering split screen sets CONFIG_SCREEN_SIZE in diff.
            int diff = savedConfiguration.updateFrom(newConfig);
            // 屏幕尺寸发生变化时刷新（分屏、折叠屏等）
            if ((diff & ActivityInfo.CONFIG_SCREEN_SIZE) != 0) {
                resolutionUpdate();
            }
        }
    }

    /**
     * 屏幕尺寸变化，子类按需重新布局
     */
    public void resolutionUpdate() {
    }

    /**
     * 在不显示的 WebView 中打开网页，取第一个 URL 含 filter 的加载资源作为播放地址，
     * 交给 onWebParserSuccess；timeOut 毫秒内没有匹配则调用 onWebParserTimeout。
     * 再次调用会放弃上一次解析。
     *
     * @param url     网页地址
     * @param ua      User-Agent，空则用 WebView 默认值
     * @param filter  资源地址需包含的内容，如 ".m3u8"
     * @param timeOut 超时（毫秒）
     * @param headers 播放该地址时要带的请求头，原样放进结果
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void startWebParser(String url, String ua, String filter, long timeOut, HashMap<String, String> headers) {
        // Cancels the previous timeout and destroys the previous WebView, so a newer call always
        // replaces an older parse.
        stopWebParser();
        final WebView webView = new WebView(this);
        parserWebView = webView;
        WebSettings settings = webView.getSettings();
        if (ua != null && !ua.isEmpty()) {
            settings.setUserAgentString(ua);
        }
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        // 不让页面自动播放，只嗅探地址
        settings.setMediaPlaybackRequiresUserGesture(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // Per client, so only the first matching resource of this parse is reported.
            private boolean matched;

            @Override
            public void onLoadResource(WebView view, String resourceUrl) {
                super.onLoadResource(view, resourceUrl);
                // After a match, or once a newer parse has replaced this view, later loads are
                // stopped and not checked.
                if (matched || view != parserWebView) {
                    view.stopLoading();
                    return;
                }
                if (resourceUrl != null && filter != null && resourceUrl.contains(filter)) {
                    matched = true;
                    // Cancelled before the success callback, so onWebParserTimeout cannot fire for
                    // a parse that has already matched.
                    cancelParserTimeout();
                    view.stopLoading();
                    PareserBean bean = new PareserBean();
                    bean.setPlayUrl(resourceUrl);
                    bean.setHeaders(headers);
                    onWebParserSuccess(bean);
                }
            }
        });
        // The task clears its own reference and reports only if its WebView is still the current
        // one.
        parserTimeout = () -> {
            parserTimeout = null;
            if (parserWebView == webView) {
                webView.stopLoading();
                onWebParserTimeout();
            }
        };
        // The timeout is armed before loading starts; a timeOut of 0 runs it on the next pass of
        // the main loop.
        parserHandler.postDelayed(parserTimeout, timeOut);
        webView.loadUrl(url);
    }

    /**
     * 解析到播放地址（主线程）
     */
    protected void onWebParserSuccess(PareserBean bean) {
    }

    /**
     * 超时未解析到播放地址（主线程）
     */
    protected void onWebParserTimeout() {
    }

    /**
     * Removes the pending timeout, if there is one, so it never runs.
     */
    private void cancelParserTimeout() {
        if (parserTimeout != null) {
            parserHandler.removeCallbacks(parserTimeout);
            parserTimeout = null;
        }
    }

    /**
     * Cancels the timeout, then stops and destroys the WebView; it also runs at the start of each
     * new parse.
     */
    private void stopWebParser() {
        cancelParserTimeout();
        if (parserWebView != null) {
            parserWebView.stopLoading();
            parserWebView.destroy();
            parserWebView = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so no parser callback reaches a destroyed activity.
        stopWebParser();
        super.onDestroy();
    }
}
