/*
 * Displays a web page in the com.tencent.smtt.sdk WebView, taking its URL from the "loadUrl" extra
 * that start() puts in the intent. JavaScript and DOM storage are enabled before the page loads.
 * Both the title bar's back icon and the hardware back key step back through the WebView history
 * first and finish the activity only when none is left. A progress dialog is shown when a page
 * starts loading and dismissed when it finishes.
 */
package com.belvinor.mvp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.belvinor.R;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.mvp.view.dialog.ProgressDialog;
import com.belvinor.weiget.TvTitleBar;

import java.util.concurrent.TimeUnit;

public class InformationH5Activity extends TMBaseActivity {

    private TvTitleBar titleBar;
    private ImageView returnIcon;
    private TextView titleText;
    private WebView webView;
    private String loadUrl;
    private ProgressDialog loadingDialog;

    /**
     * Callers should open the screen through this method, so that the extra key matches the one
     * initWebView reads.
     */
    public static void start(Context context,String url){
        Intent starter = new Intent(context, InformationH5Activity.class);
        starter.putExtra("loadUrl",url);
        context.startActivity(starter);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_information_h5;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.information_layout_titleBar);
        returnIcon = titleBar.getIvReturn();
        titleText = titleBar.getTvTitle();
        titleText.setText("资讯");
        loadingDialog = new ProgressDialog(this,0);
        webView = findViewById(R.id.information_webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Guarded to API level 17 (JELLY_BEAN_MR1) and above; it lets media on the page start
        // playing without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        // Called after the settings are applied, so the first load already uses them.
        initWebView();
        RxView.clicks(returnIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> onBackClick(o));
    }

    private void onBackClick(Object o) throws Exception {
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back fall through to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // While history exists, back goes to the previous page and the event is consumed.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        finish();
        return super.onKeyDown(keyCode, event);
    }

    private void initWebView(){
        loadUrl = getIntent().getStringExtra("loadUrl");
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page navigates to is loaded in this same WebView instead of an
                // outside browser.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // The checks keep redirects that fire onPageStarted several times from showing the
                // dialog twice, and keep it from showing on an activity that is finishing.
                if(loadingDialog!= null && !loadingDialog.isShowing() && !isFinishing()){
                    loadingDialog.show();
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView,s);

                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
        // Loads the URL read from the intent a few lines above.
        webView.loadUrl(loadUrl);
    }


    @Override
    public String getClassName() {
        return null;
    }
}
