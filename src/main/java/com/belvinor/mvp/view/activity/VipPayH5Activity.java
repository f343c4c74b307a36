package com.belvinor.mvp.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvinor.R;
import com.belvinor.eventbus.OrderStatusEvent;
import com.belvinor.mvp.bean.CommonJumpBean;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.weiget.TvTitleBar;

import org.greenrobot.eventbus.EventBus;

/**
 * The order's pay page (VipPayActivity passes its name and URL as "BANQUANERRORBEAN"). Links to a
 * pay app leave for that app and close the page when the user comes back; closing the page posts
 * OrderStatusEvent, so VipPayActivity asks about the order on its next resume.
 */
public class VipPayH5Activity extends TMBaseActivity {
    private TvTitleBar titleBar;
    private WebView webView;
    boolean finishOnResume;

    @Override
    public int layoutId() {
        return R.layout.activity_vip_pay_h5;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        titleBar = findViewById(R.id.vip_pay_h5_title);
        webView = findViewById(R.id.vip_pay_h5_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // A pay app's own scheme: hand over to the app if one is installed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    finishOnResume = true;
                    startActivity(intent);
                }
                return true;
            }
        });
        CommonJumpBean jumpBean = (CommonJumpBean) getIntent().getSerializableExtra("BANQUANERRORBEAN");
        if (jumpBean == null) {
            finish();
            return;
        }
        titleBar.setTvTitleText(jumpBean.getName());
        webView.loadUrl(jumpBean.getUrl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (finishOnResume) {
            finish();
        }
    }

    @Override
    public void finish() {
        EventBus.getDefault().post(new OrderStatusEvent());
        super.finish();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public String getClassName() {
        return "vip支付页面";
    }
}
