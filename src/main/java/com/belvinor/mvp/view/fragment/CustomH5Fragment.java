/*
 * Shows an H5 page named in its arguments inside an X5 WebView under a collapsing title bar, and
 * loads it once on first lazy display. The WebViewClient keeps http and https navigation in the
 * WebView and hands weixin and Alipay schemes to outside apps. It also records each page's URL as
 * it starts and shows an empty view on main-frame errors; a tap on that view reloads the first
 * URL. Downloads go to Downloader, after a storage permission request when one is needed. The
 * fanglou bridge gives page script user data, gated by the host of the recorded page URL, and
 * opens login, phone binding and WeChat mini programs; back presses walk the WebView history.
 */
package com.belvinor.mvp.view.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.google.android.material.appbar.AppBarLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.mvp.view.activity.BindPhoneActivity;
import com.belvinor.mvp.view.activity.LoginActivity;
import com.belvinor.utils.Downloader;
import com.belvinor.utils.ResourcesUtils;
import com.belvinor.utils.StatusBarUtils;

import java.util.concurrent.TimeUnit;

/**
 *         自定义 H5 页面
 */

public class CustomH5Fragment extends BackHandledFragment {

    private String tag = CustomH5Fragment.class.getSimpleName();
    private WebView webView;
    private LinearLayout emptyLayout;
    private String pageName = "";
    private String url = "";
    boolean showDialog = true;
    private TextView titleView;
    private AppBarLayout appBarLayout;
    LinearLayout titleBar;
    /**
     * Written on the UI thread in onPageStarted and read from the bridge thread in getUserInfo,
     * hence volatile.
     */
    private volatile String currentPageUrl;
    /**
     * Download URL held while the storage permission request is outstanding; null when no download
     * is pending.
     */
    private String pendingDownloadUrl;


    @Override
    public int layoutId() {
        return R.layout.fragment_video;
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        // Arguments come from newInstance under the name and url keys.
        this.pageName = bundle.getString("name");
        this.url = bundle.getString("url");


        emptyLayout = view.findViewById(R.id.custom_ht_empty);
        appBarLayout = view.findViewById(R.id.float_title);
        // For this one page name, the floating title bar is hidden entirely.
        if ("放漏堂".equals(pageName)) {
            appBarLayout.setVisibility(View.GONE);
        } else {
            appBarLayout.setVisibility(View.VISIBLE);
        }
        titleView = view.findViewById(R.id.title_name);
        titleView.setText(pageName);
        webView = view.findViewById(R.id.video_webView);

        //添加js本地交互接口
        webView.addJavascriptInterface(new JavaScriptCallBack(getActivity()), "fanglou");


        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        //添加自定义标题栏
        initTitleBar(view);

        //点击空页面重新加载
        RxView.clicks(emptyLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onEmptyClick);

        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Records whether the navigation target is a room page before deciding how to
                // handle it.
                if (url.contains("room.html"))
                    isRoomPage = true;
                else
                    isRoomPage = false;
                // Returning false lets the WebView load web URLs itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                } else if (url.startsWith("weixin:") || url.startsWith("alipayqr:") || url.startsWith("alipays:")) {
                    // Payment and weixin URLs are opened by whichever app handles them through
                    // ACTION_VIEW, and the navigation is consumed in every branch.
                    try {
                        String sweixin = "weixin:";
                        String salipayqr = "alipayqr:";
                        String salipays = "alipays:";
                        if (url.startsWith(salipayqr)) {


                        }
                        if (url.startsWith(salipays)) {

                        }
                        if (url.startsWith(sweixin)) {
                            // For weixin, the install is checked first, so a missing client shows
                            // a toast instead of reaching the exception path.
                            if (isWeixinAvilible(TvMainApplication.APPLICTIONCONTEXT)) {
                                Intent intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                startActivity(intent);
                            } else {
                                TVToast.show(TvMainApplication.APPLICTIONCONTEXT, "未安装客户端");
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(url);
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                        return true;
                    } catch (ActivityNotFoundException e) {
                        // No app handles the scheme; the navigation is still consumed so the
                        // WebView never tries to load it.
                        if (url.startsWith("weixin:")) {
                            TVToast.show(TvMainApplication.APPLICTIONCONTEXT, "未安装客户端！");
                        }
                        return true;
                    }
                }
                // Any other scheme is swallowed without loading.
                return true;
            }


            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                // Updated on every page start, so getUserInfo checks the host of the page now
                // loading.
                currentPageUrl = url;
                super.onPageStarted(webView, url, bitmap);

                if (getActivity() == null) {

                }

            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                if (getActivity() == null) {

                }

            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Only failures of the main document show the empty view; failed images or scripts
                // leave the page up.
                if (emptyLayout != null && webResourceRequest != null && webResourceRequest.isForMainFrame()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }

            }


        });
    }

    /**
     * Reloads the initial URL rather than the page that failed, then hides the empty view.
     */
    private void onEmptyClick(Object o) throws Exception {
        webView.loadUrl(url);
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getClassName() {
        return pageName;
    }

    public static CustomH5Fragment newInstance(String pageName, String url) {
        Bundle args = new Bundle();
        CustomH5Fragment fragment = new CustomH5Fragment();
        args.putString("name", pageName);
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    boolean isRoomPage;
    /**
     * Cleared on the first lazyInit, so later lazy calls do not reload the page and lose its
     * state.
     */
    boolean needLoad = true;

    @Override
    protected void lazyInit() {
        if (needLoad) {
            needLoad = false;
            webView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Follows the visibility hint: resumes the WebView when shown and pauses it when hidden;
        // before initView the WebView is null and nothing happens.
        if (getUserVisibleHint()) {
            if (webView != null)
                webView.onResume();
        } else {
            if (webView != null)
                webView.onPause();

        }
    }

    /**
     * Without write permission, the URL is kept and a request with code 1 is started, which
     * onRequestPermissionsResult picks up; otherwise Downloader fetches the file at once.
     */
    private void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingDownloadUrl = url;
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            Downloader downloader = new Downloader(activity);
            downloader.downloadAPK(url);
        }


    }

    public void checkAndRequestPermission() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores other request codes, and results that arrive with nothing pending.
        if (requestCode != 1 || pendingDownloadUrl == null) {
            return;
        }
        String pending = pendingDownloadUrl;
        // Cleared before downloading so a repeated result cannot start the same download twice; a
        // denied request simply drops it.
        pendingDownloadUrl = null;
        FragmentActivity activity = getActivity();
        if (activity != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new Downloader(activity).downloadAPK(pending);
        }
    }

    /**
     * 添加自定义标题栏
     */
    private void initTitleBar(View view) {

        // A page_top_type of 0, which is also the default, gives a plain colored bar; any other
        // value uses the drawable background.
        if (PreferencesUtil.getInstance().getInt("page_top_type", 0) == 0) {
            appBarLayout.setBackgroundColor(ResourcesUtils.getColor(getActivity(), R.color.skin_top_title_bg));
        } else {
            appBarLayout.setBackground(ResourcesUtils.getDrawable(getActivity(), R.drawable.skin_title_bar_bg));
        }
        // Measuring with UNSPECIFIED specs gives the title's natural size, which sets how far the
        // gradient extends.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        titleView.measure(width, height);
        int textMHeight = titleView.getMeasuredHeight();
        int textMWidth = titleView.getMeasuredWidth();

        // The gradient runs diagonally from the top-left to the bottom-right of the measured text,
        // and CLAMP holds the end colors beyond that box.
        LinearGradient linearGradient = new LinearGradient(0, 0, textMWidth, textMHeight, ResourcesUtils.getColor(getContext(), R.color.skin_title_text_start_color), ResourcesUtils.getColor(getContext(), R.color.skin_title_text_end_color), Shader.TileMode.CLAMP);
        titleView.getPaint().setShader(linearGradient);
        titleView.invalidate();
        if (getActivity() != null) {
            LinearLayout titleBar = view.findViewById(R.id.custom_title_bar);
            titleBar.setVisibility(View.VISIBLE);
            // The custom title bar is sized to the status bar height so the content below clears
            // the status bar.
            int systemHeight = StatusBarUtils.getStatusBarHeight(getActivity());
            ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
            layoutParams.height = systemHeight;
            titleBar.setLayoutParams(layoutParams);
            LinearLayout linearLayout = view.findViewById(R.id.custom_top_linear);
            linearLayout.setMinimumHeight(systemHeight);
        }
        TextView titleName = view.findViewById(R.id.title_name);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> updateTitleAlpha(titleName, appBarLayout, i));
    }

    /**
     * Fades the title as the app bar collapses: alpha is 1 minus the scrolled offset divided by
     * the total range. With a range of 200, an offset of -50 gives 0.75 and -200 gives 0.
     */
    private static void updateTitleAlpha(TextView title, AppBarLayout appBarLayout, int i) {
        int offset = appBarLayout.getTotalScrollRange();
        float a = 1.0f - (float) Math.abs(i) / offset;
        title.setAlpha(a);
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

    private boolean isPageFromConfiguredHost(String pageUrl) {
        if (pageUrl == null || url == null) {
            return false;
        }
        Uri base = Uri.parse(url);
        Uri page = Uri.parse(pageUrl);
        String baseHost = base.getHost();
        String pageScheme = page.getScheme();
        if (baseHost == null || pageScheme == null || !baseHost.equalsIgnoreCase(page.getHost())) {
            return false;
        }
        return pageScheme.equalsIgnoreCase("https") || pageScheme.equalsIgnoreCase(base.getScheme());
    }


    @Override
    public boolean onBackPressed() {
        // Consumes the back key while the WebView has history; on the first page it returns false
        // so the host handles the key.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 判断 用户是否安装微信客户端
     */
    public static boolean isWeixinAvilible(Context context) {
        // True when the package manager finds the WeChat package; a failed lookup counts as not
        // installed.
        final PackageManager packageManager = context.getPackageManager();
        try {
            String pn = packageManager.getPackageInfo("com.tencent.mm", 256).packageName;
            if (pn.equals("com.tencent.mm")) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * 供 H5 页面调用的本地接口
     */
    public class JavaScriptCallBack {

        private Context mContext;

        public JavaScriptCallBack(Context context) {
            this.mContext = context;
        }

        @JavascriptInterface
        public String getUserInfo() {
            // Pages from any other host, or calls made before any page has started, get an empty
            // string instead of user data.
            if (!isPageFromConfiguredHost(currentPageUrl)) {
                return "";
            }
            // Returns mobile, nickName and token from preferences, joined by commas in that order.
            return com.commonlib.utils.PreferencesUtil.getInstance().getString("mobile") + "," + com.commonlib.utils.PreferencesUtil.getInstance().getString("nickName") + "," + com.commonlib.utils.PreferencesUtil.getInstance().getString("token");
        }

        @JavascriptInterface
        public void login() {
            // Shows a not-logged-in toast and opens the login screen.
            TVToast.show(getActivity(), "您还未登录， 请先登录");

            startActivity(new Intent(getActivity(), LoginActivity.class));
        }

        @JavascriptInterface
        public void bindPhone() {
            startActivity(new Intent(getActivity(), BindPhoneActivity.class));
        }

        @JavascriptInterface
        public void linkUrl(String appId, String miniProgramPath, String miniProgramId) {
            // Launches the release build of the mini program whose id is miniProgramId, through
            // the app's shared WeChat API.
            IWXAPI api = TvMainApplication.getWxApi();
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = miniProgramId; // 填小程序原始id
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
        }
    }
}
