/*
 * Shows a home-page activity web page in an X5 WebView inside a pull-to-refresh layout. The target
 * URL comes from the arguments set by newInstance. loadPage adds the app's common request
 * parameters as a query string and loads the page on first lazy display, on pull-to-refresh and on
 * taps of the error view. onPageFinished picks the content or the error view by network state,
 * stops the spinner and the refresh, and asks the page to autoplay. Pages call back through the
 * customActivity bridge to open players, switch top tabs, toggle refresh and share; hiding the
 * fragment asks the page to pause.
 */
package com.belvinor.mvp.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.commonlib.utils.LogUtil;
import com.commonlib.utils.NetworkUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.belvinor.R;
import com.belvinor.ad.TogetherData;
import com.belvinor.constant.CommonData;
import com.belvinor.eventbus.SwitchLiveTopTabEvent;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.mvp.view.activity.LivePlayerActivity;
import com.belvinor.mvp.view.dialog.ShareDialog;
import com.belvinor.mvp.view.fragment.base.BaseFragment;
import com.belvinor.utils.ModelPares;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页的活动页
 */

public class CustomActivityFragment extends BaseFragment {

    private WebView webView;
    private RelativeLayout errorLayout;
    private RelativeLayout emptyLayout;
    private SmartRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private FragmentActivity activity;

    /**
     * Read from the arguments on each loadPage; keeps its last value if the arguments or the
     * activity are missing.
     */
    private String loadUrl;

    /**
     * Stores the page URL under the loadUrl key that loadPage reads back.
     */
    public static CustomActivityFragment newInstance(String url) {

        Bundle args = new Bundle();
        args.putString("loadUrl", url);
        CustomActivityFragment fragment = new CustomActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs on first lazy display: reports the show event, shows the spinner that onPageFinished
     * later hides, then loads.
     */
    @Override
    protected void lazyInit() {
        TogetherData.INSTANCE.reportUmengEvent(activity, "custom_activity_fragment_show");
        progressBar.setVisibility(View.VISIBLE);
        loadPage();
    }

    @Override
    public int layoutId() {
        return R.layout.fragment_custom_activity;
    }

    @Override
    public void initView(View view) {
        // Cached host activity, used by the page callbacks, the bridge and loadPage; the bridge is
        // only added when it is non-null.
        activity = getActivity();
        webView = (WebView) view.findViewById(R.id.custom_activity_webView);
        errorLayout = (RelativeLayout) view.findViewById(R.id.custom_activity_error);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.custom_activity_empty);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.custom_activity_refresh);
        progressBar = (ProgressBar) view.findViewById(R.id.custom_activity_progress);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setOnRefreshListener(this::onRefresh);
        CookieManager cookieManager = CookieManager.getInstance();
        // On API 21 and later, third-party cookies are enabled for this WebView; older versions
        // only get the global accept flag.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        } else {
            cookieManager.setAcceptCookie(true);
        }
        if (activity != null) {
            // Exposes JavaScriptCallBack to page script as window.customActivity.
            webView.addJavascriptInterface(new JavaScriptCallBack(activity), "customActivity");
        }
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(2);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(false);
        //设置支持或不支持多窗口
        webView.getSettings().setSupportMultipleWindows(true);
        //设置是否允许JS打开新窗口，默认为false,此项和上述设置支持多窗口选项配合使用来禁用H5页面的超链接开启新的浏览器进行页面加载
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //支持X5
        if (webView.getX5WebViewExtension() != null) {
            webView.getX5WebViewExtension().setHorizontalScrollBarEnabled(false);
            webView.getX5WebViewExtension().setVerticalScrollBarEnabled(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The error view is chosen by network state when loading finishes, not by the
                // result of the load itself.
                if (NetworkUtils.checkNetwork(activity)) {
                    if (errorLayout != null) {
                        errorLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (errorLayout != null) {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // Ends the pull-to-refresh animation for loads started by onRefresh.
                refreshLayout.finishRefresh();
                // Calls the page's autoplay function if it defines one; the try/catch keeps pages
                // without it from raising a script error.
                view.loadUrl("javascript:try{autoplay();}catch(e){}");
            }
        });
        // throttleFirst passes the first tap and drops further taps for two seconds, so rapid taps
        // cause one reload.
        RxView.clicks(errorLayout).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(this::onErrorClick);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadPage();
    }

    private void onErrorClick(Object o) throws Exception {
        loadPage();
    }

    /**
     * Builds key=value& pairs from CommonData's request map and strips the final ampersand. For
     * example, params {a=1, b=2} give url?a=1&b=2, with the map's iteration order setting the pair
     * order. An empty URL shows the empty view instead of loading.
     */
    private void loadPage() {
        Bundle args = getArguments();
        StringBuilder pare = new StringBuilder();
        if (args != null && activity != null) {
            loadUrl = args.getString("loadUrl", "");
            HashMap<String, String> params = CommonData.INSTANCE.request(activity);
            for (String key : params.keySet()) {
                String value = params.get(key);
                pare.append(key);
                pare.append("=");
                pare.append(value);
                pare.append("&");
            }
        }
        if (!TextUtils.isEmpty(loadUrl)) {
            String fullUrl = loadUrl + "?" + pare.substring(0, pare.length() - 1);
            webView.loadUrl(fullUrl);
        } else {
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only when the fragment is hidden: it calls the page's pause function so media stops
        // while another tab is shown. Showing the fragment again does not resume playback.
        if (!isVisibleToUser && webView != null) {
            LogUtil.e("tvlog", "暂停播放");
            webView.loadUrl("javascript:try{pause();}catch(e){}");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Releases the WebView when the fragment is destroyed; the null check covers a view
            // that was never created.
            webView.destroy();
        }
    }

    @Override
    public String getClassName() {
        return "首页活动页";
    }

    /**
     * Page script calls these JavascriptInterface methods off the UI thread, so the ones that
     * touch views or the event bus post their work through activity.runOnUiThread.
     */
    public class JavaScriptCallBack {

        private Context mContext;

        public JavaScriptCallBack(Context context) {
            this.mContext = context;
        }

        /**
         * Looks up the channel by item and name, and adds area to the lookup only when it is
         * non-empty. It then opens LivePlayerActivity in default mode with the tab and channel
         * indices.
         */
        @JavascriptInterface
        public void toVodPlayer(String item, String name, String area,
                                int curentItem, int tvFilter) {
            Intent intent = new Intent(getContext(), LivePlayerActivity.class);
            TvModel model;
            if (TextUtils.isEmpty(area)) {
                model = ModelPares.getInstance().getTvByItemAndCode(activity, item, name);
            } else {
                model = ModelPares.getInstance().getTvByItemAndAreaAndCode(activity, item, name, area);
            }
            intent.putExtra("mCurentItem", curentItem);
            intent.putExtra("mCurentTvIndex", tvFilter);
            intent.putExtra("model", model);
            intent.putExtra("playerType", "default");
            if (activity != null) {
                activity.startActivity(intent);
            }
        }

        /**
         * Opens LivePlayerActivity in customTv mode; path is passed as both path and from.
         */
        @JavascriptInterface
        public void toCustomPlayer(String title, String path) {
            Intent intent = new Intent(getContext(), LivePlayerActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("path", path);
            intent.putExtra("from", path);
            intent.putExtra("playerType", "customTv");
            if (activity != null) {
                activity.startActivity(intent);
            }
        }

        /**
         * Asks the hosting screen to switch its live top tab to currentPosition by posting
         * SwitchLiveTopTabEvent on the main thread.
         */
        @JavascriptInterface
        public void loadMore(int currentPosition) {
            if (activity != null) {
                activity.runOnUiThread(() -> switchTab(currentPosition));
            }
        }

        private void switchTab(int currentPosition) {
            EventBus.getDefault().post(new SwitchLiveTopTabEvent(currentPosition));
        }

        /**
         * Lets the page turn pull-to-refresh on or off, applied on the UI thread once the layout
         * exists.
         */
        @JavascriptInterface
        public void enableRefresh(boolean enable) {
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    if (refreshLayout != null) {
                        refreshLayout.setEnableRefresh(enable);
                    }
                });
            }
        }

        @JavascriptInterface
        public void share(String title, String path, String imageUri) {
            if (activity != null) {
                activity.runOnUiThread(() -> showShareDialog(title, path, imageUri));
            }
        }

        /**
         * With a non-empty title, the dialog shares the given title, link and image; otherwise it
         * uses the constructor that takes only the screen name.
         */
        private void showShareDialog(String title, String path, String imageUri) {
            ShareDialog shareDialog;
            if (!TextUtils.isEmpty(title)) {
                shareDialog = new ShareDialog(activity, getClassName(), title, path, imageUri);
            } else {
                shareDialog = new ShareDialog(activity, getClassName(), null);
            }
            shareDialog.show();
        }
    }
}
