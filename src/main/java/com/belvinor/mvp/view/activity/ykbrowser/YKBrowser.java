/*
 * Hosts an in-app web page in an X5 WebView that page script can call into through a bridge object
 * registered as "xuanfu". initView takes the address and title from the launching intent, reports
 * opens of a few fixed pages, builds the title bar and web view, then configures and loads the
 * page. The web view client hands non-http schemes to other apps and records the host of each page
 * as it starts. The bridge compares that host with the host of the opened address before it
 * returns the stored token or device id. Page-started downloads go through a storage-permission
 * request, and the address waits in a field until the result arrives.
 */
package com.belvinor.mvp.view.activity.ykbrowser;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.igexin.sdk.PushManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.constant.Const;
import com.belvinor.eventbus.GetAdvStateEvent;
import com.belvinor.eventbus.OrderStatusEvent;
import com.belvinor.eventbus.VipPayEvent;
import com.belvinor.mvp.bean.CommonJumpBean;
import com.belvinor.mvp.view.activity.LivePlayerActivity;
import com.belvinor.mvp.view.activity.LoginActivity;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.mvp.view.activity.ykbrowser.utils.X5WebView;
import com.belvinor.mvp.view.dialog.ShareDialog;
import com.belvinor.utils.Downloader;
import com.belvinor.utils.Md5Utils;
import com.belvinor.utils.SystemUtil;
import com.belvinor.utils.Utils;
import com.belvinor.weiget.TvTitleBar;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * js 交互
 *
 *
 * */

public class YKBrowser extends TMBaseActivity {


    /**
     * Created in code by initTitleAndWebView, and released and set to null in onDestroy, which is
     * why onKeyDown checks it for null.
     */
    private X5WebView webView;

    private ViewGroup webContainer;//用于放置webview

    private CommonJumpBean jumpBean;


    private TvTitleBar titleBar;


    /**
     * Parsed from currentUrl in initView and left null if parsing fails. When null, initWebView
     * loads a fixed fallback address, onOpenedSite returns false, and the reload after sharing is
     * skipped.
     */
    private URL url;

    boolean finishOnResume;

    private String  tag = YKBrowser.class.getSimpleName();



    private ProgressBar progressBar = null;


    private String currentUrl = "";
    private String pageTitle = "";

    private TextView titleText;
    /**
     * Set by the share listener when the page gave no share address, and read by page script
     * through isShared.
     */
    private boolean shared = false;
    /**
     * Holds a download address while the storage-permission request is outstanding, and is cleared
     * before the retry.
     */
    private String pendingDownloadUrl;
    /**
     * Written by onPageStarted and read by the bridge methods. It is volatile so a bridge call
     * running off the UI thread sees the latest host.
     */
    private volatile String pageHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sends a push feedback receipt when the intent carries a task id and an action. A
        // missing, null or non-numeric action skips or aborts the receipt, and the catch swallows
        // any failure so the screen still opens.
        super.onCreate(savedInstanceState);
        try {
            //个推配置，发送个推消息回执
          String  taskid = getIntent().getStringExtra("gttask");
          String  messageId = getIntent().getStringExtra("gtaction");

            // The receipt id is an MD5 of the task id, this device's push client id and the
            // current time, so each receipt gets a distinct value.
            String md5TaskId = Md5Utils.getMD5String(taskid+PushManager.getInstance().getClientid(YKBrowser.this)+System.currentTimeMillis());
            if (messageId!=null){
              int  action = Integer.parseInt(messageId);
              PushManager.getInstance().sendFeedbackMessage(YKBrowser.this,taskid,md5TaskId, action);
            }
        }catch (Exception e){

        }
    }

    @Override
    public int layoutId() {
        return R.layout.ac_ykbrowser;
    }


    @Override
    public void initView() {
        try {
            getWindow().setFlags(0x1000000, 0x1000000);
        } catch (Exception e) {

        }

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        Intent intent = this.getIntent();

        if (intent != null) {
            try {
                // The serialized bean supplies the default address and title. A decoded intent
                // address, with realUrl preferred over url, replaces both only when "name" is also
                // non-empty. For example, url set but name empty keeps the bean's values.
                jumpBean = (CommonJumpBean) getIntent().getSerializableExtra("BANQUANERRORBEAN");
                if (jumpBean != null) {
                    currentUrl = jumpBean.getUrl();
                    pageTitle = jumpBean.getName();
                }

                String urlStr = getIntent().getStringExtra("url");
                String realUrl = intent.getStringExtra("realUrl");
                if (!TextUtils.isEmpty(realUrl)) {
                    urlStr = realUrl;
                }
                String title = getIntent().getStringExtra("name");
                // The raw address passes through Utils.urlDecode before it is checked or used.
                String decodedURL = Utils.urlDecode(urlStr, 3);
                if (!TextUtils.isEmpty(decodedURL) && !TextUtils.isEmpty(title)) {
                    currentUrl = decodedURL;
                    pageTitle = title;
                }

                // If neither source set an address, currentUrl is still empty, so new URL throws
                // and url stays null.
                url = new URL(currentUrl);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {

            }
        }

        // Maps a few fixed address prefixes to report keys. The checks run in order and the first
        // matching prefix wins. Any other address leaves the key empty and reports nothing.
        String key = "";
        if (currentUrl.startsWith("https://h5.app.example/mianze.html")){
           key = "privacy_agreement_page";
        }else if (currentUrl.startsWith("https://h5.app.example/xieyi.html")){
            key = "user_use_agreement_page";
        }else if (currentUrl.startsWith("https://h5.app.example/disclaimer.html")){
            key = "disclaimer_page";
        }else if (currentUrl.startsWith("https://h5.app.example/userinfo.html")){
            key = "collect_personal_information_page";
        }else if (currentUrl.startsWith("https://h5.app.example/hezuo.html")){
            key = "third_party_cooperation_page";
        }else if (currentUrl.startsWith("https://beian.miit.gov.cn/")){
            key = "icp_filing_code";
        }

        if (!key.equals("")){
            Const.reportPageOpen(this, key);
        }

        // The container must exist before initTitleAndWebView adds the web view to it. initWebView
        // runs last because it configures that web view and starts the load.
        webContainer = (ViewGroup) findViewById(R.id.webView1);
        initTitleAndWebView();
        initWebView();
    }

    private void initTitleAndWebView() {

        titleBar = findViewById(R.id.yk_browser_title);
        //默认文字
        titleText = titleBar.getTvTitle();
        titleText.setText(pageTitle);
        // The title-bar arrow finishes the activity at once, while the hardware back key first
        // walks back through the web history.
        titleBar.getIvReturn().setOnClickListener(this::onBackClick);


        // The web view is built with a null attribute set and added to fill the container.
        webView = new X5WebView(this, null);
        webContainer.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));


        progressBar = (ProgressBar) findViewById(R.id.web_progressbar);

    }

    private void onBackClick(View v) {

        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (finishOnResume) finish();
    }

    private void initWebView() {


        // Page script reaches JavaScriptCallBack as the global object xuanfu.
        webView.addJavascriptInterface(new JavaScriptCallBack(this),
                "xuanfu");

        webView.setWebViewClient(new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String view) {

                //处理系统内置外跳协议
                if (!view.startsWith("http:") && !view.startsWith("https:")) {
                    try {
                        // For these two schemes, OrderStatusEvent is posted and finishOnResume is
                        // set before the other app is launched, so returning here closes the page.
                        if (view.startsWith("weixin://") || view.startsWith("alipays://")) {
                            finishOnResume = true;
                            EventBus.getDefault().post(new OrderStatusEvent());
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(view));
                            startActivity(intent);
                        } else {

                            // Any other scheme is launched only if some activity can handle it, so
                            // an unknown scheme is dropped instead of throwing.
                            PackageManager pm = getPackageManager();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(view));
                            List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
                            if (!infos.isEmpty()) {
                                startActivity(intent);
                            }
                        }
                    } catch (Exception e) {

                    }
                    return true;
                }

                return false;
            }


            @Override
            public void onPageStarted(WebView webView, String view, Bitmap favicon) {
                super.onPageStarted(webView, view, favicon);
                // The host is recorded at the start of every load. If the page first loaded on
                // host A and a link then leads to host B, pageHost becomes B and getToken and
                // getImei return empty strings.
                pageHost = Uri.parse(view).getHost();
            }

            @Override
            public void onPageFinished(WebView webView, String view) {
                super.onPageFinished(webView, view);
                progressBar.setVisibility(View.GONE);

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            View originalView;
            View customView;
            IX5WebChromeClient.CustomViewCallback customViewCallback;


            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);

                // Appending "" turns a null title into the text "null" instead of passing null to
                // setText.
                titleText.setText(s + "");

            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {

            }

            @Override
            public void onHideCustomView() {
                // Calls the engine's hidden callback once and then clears it, so a second hide
                // does not call it again.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (customView != null) {
                    ViewGroup parent = (ViewGroup) customView
                            .getParent();
                    parent.removeView(customView);
                    parent.addView(originalView);
                }
            }

            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String url, String message, JsResult result) {


                return super.onJsAlert(null, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // Mirrors the engine's 0–100 load progress on the bar.
                progressBar.setProgress(i);
            }


        });


        // A page-started download stores its address into the jump bean, if there is one, and is
        // handed to downloadApk on the UI thread.
        webView.setDownloadListener((downloadUrl, userAgent, contentDisposition, mimeType, contentLength) -> {
            Log.i("janus_test", "initBrowser: arg0" + downloadUrl);
            Log.i("janus_test", "initBrowser: arg1" + userAgent);
            Log.i("janus_test", "initBrowser: arg2" + contentDisposition);
            Log.i("janus_test", "initBrowser: arg3" + mimeType);
            Log.i("janus_test", "initBrowser: arg4" + contentLength);
            if (jumpBean != null) {
                jumpBean.setUrl(downloadUrl);
            }
            YKBrowser.this.runOnUiThread(() -> downloadApk(downloadUrl));
        });
        WebSettings setting = webView.getSettings();
        // Mixed-content mode is set only on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21) {
            setting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setting.setBlockNetworkImage(false);
        setting.setAllowFileAccess(true);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);

        setting.setUseWideViewPort(true);
        setting.setSupportMultipleWindows(false);
        setting.setLoadWithOverviewMode(true);

        setting.setAppCacheEnabled(true);

        setting.setDomStorageEnabled(true);

        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setGeolocationEnabled(true);
        setting.setAppCacheMaxSize(Long.MAX_VALUE);

        // Cache, database and geolocation stores use private app directories that getDir creates
        // on demand.
        setting.setAppCachePath(this.getDir("appcache", 0).getPath());
        setting.setDatabasePath(this.getDir("databases", 0).getPath());
        setting.setGeolocationDatabasePath(this.getDir("geolocation", 0)
                .getPath());

        setting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);

        setting.setDomStorageEnabled(true);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setting.setMediaPlaybackRequiresUserGesture(false);
        }

        // A null url means the intent gave no parsable address, so a fixed fallback page loads
        // instead.
        if (url == null) {
            webView.loadUrl("http://www.baidu.com");
        } else {

            webView.loadUrl(url.toString());
        }

        // Cookies are synced after the load is started.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();

    }

    private void downloadApk(String url) {

        // Without storage permission, the address is saved and permission is requested with code
        // 1, which onRequestPermissionsResult matches. With permission, Downloader fetches the
        // address straight away.
        if (ContextCompat.checkSelfPermission(YKBrowser.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //申请WRITE_EXTERNAL_STORAGE权限
            pendingDownloadUrl = url;
            ActivityCompat.requestPermissions(YKBrowser.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {//有权限直接下载

            Downloader df = new Downloader(this);
            df.downloadAPK(url);
        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Continues only for request code 1, a first result of granted, and a waiting address.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && pendingDownloadUrl != null) {
            // The field is cleared before the retry, so a repeated result cannot start the same
            // download twice. If permission is refused, the address stays until the next download
            // overwrites it.
            String pending = pendingDownloadUrl;
            pendingDownloadUrl = null;
            downloadApk(pending);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Detaches the web view from its parent and clears its children before destroy().
            // Setting the field to null makes onKeyDown skip it afterwards.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {

                parent.removeView(webView);
            }

            webContainer.removeAllViews();

            webView.removeAllViews();

            webView.destroy();
            webView = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history while the page can go back, and otherwise falls through
        // to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }

            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 不要修改该类名与方法名，用于js交互
     */
    public class JavaScriptCallBack {

        private Context context;

        public JavaScriptCallBack(Context context) {
            this.context = context;
        }


        @JavascriptInterface
        public void linkUrl(String path, String urlquery, String userName) {


            IWXAPI api = TvMainApplication.getWxApi();

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;

            // 可选打开 开发版，体验版和正式版
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;

            api.sendReq(req);
        }

        @android.webkit.JavascriptInterface
        public String getToken() {

            // Returns the stored token only while the current page's host matches the opened
            // address, and an empty string otherwise.
            return onOpenedSite() ? PreferencesUtil.getInstance().getString("token") : "";
        }


        @android.webkit.JavascriptInterface
        public String getImei() {

            // Same host check as getToken, applied to the device id.
            return onOpenedSite() ? SystemUtil.getIMEI(YKBrowser.this) : "";
        }

        /** The token and device id go only to the site that the app opened, not to one that a link leads to. */
        private boolean onOpenedSite() {
            return url != null && url.getHost().equalsIgnoreCase(pageHost);
        }

        @android.webkit.JavascriptInterface
        public void login() {

            // Shows a not-logged-in toast and opens LoginActivity over this page.
            TVToast.show(YKBrowser.this, "您还未登录， 请先登录");
            startActivity(new Intent(YKBrowser.this, LoginActivity.class));
        }

        @android.webkit.JavascriptInterface
        public boolean isShared() {
            return shared;
        }

        @android.webkit.JavascriptInterface
        public void share(String shareUrl, String name, String desc) {
            // The dialog is built on the UI thread because bridge calls may arrive on another
            // thread.
            YKBrowser.this.runOnUiThread(() -> showShareDialog(shareUrl, name, desc));
        }

        private void showShareDialog(String shareUrl, String name, String desc) {

            // With no share address, the listener variant runs: once any platform is chosen,
            // shared becomes true and the opened address reloads, so the page can read isShared.
            // With an address, the dialog shares that address, name and description.
            ShareDialog dialog = TextUtils.isEmpty(shareUrl) ?
                    new ShareDialog(YKBrowser.this, getClassName(), new ShareDialog.ShareListener() {
                        @Override
                        public void onShare(int platform) {
                            shared = true;
                            if (url!=null)
                            webView.loadUrl(url.toString());
                        }
                    }) :
                    new ShareDialog(YKBrowser.this, getClassName(), shareUrl, name, desc);
            dialog.show();


        }


        @JavascriptInterface
        public void openPlayer(String sourceId, String classifyId, String channelNum, String sourceName, String categoryId) {


            // The key names differ from the parameter names. classifyId goes under itemIndex,
            // channelNum under channelPosition, and categoryId under classifyIndex, all as
            // strings, with playerType fixed to "default".
            Intent intent = new Intent(YKBrowser.this, LivePlayerActivity.class);
            intent.putExtra("tvCode", sourceId);
            intent.putExtra("itemIndex", classifyId);
            intent.putExtra("channelPosition", channelNum);
            intent.putExtra("itemName", sourceName);
            intent.putExtra("classifyIndex", categoryId);
            intent.putExtra("playerType", "default");
            startActivity(intent);

        }

        @JavascriptInterface
        public void refreshUserInfo() {
            // Posts on the UI thread, as share does.
            YKBrowser.this.runOnUiThread(() -> postUserInfoEvents());
        }
    }

    /**
     * Posts VipPayEvent and then GetAdvStateEvent on the default EventBus.
     */
    private static void postUserInfoEvents() {
        EventBus.getDefault().post(new VipPayEvent());
        EventBus.getDefault().post(new GetAdvStateEvent());
    }




    @Override
    public String getClassName() {
        // Also passed to ShareDialog as this screen's label.
        return "YKBrowser h5 页面";
    }
}
