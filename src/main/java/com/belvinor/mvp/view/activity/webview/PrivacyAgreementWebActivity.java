/*
 * Shows an agreement or disclaimer page in a WebView. The title and URL come from the
 * CommonJumpBean passed under "BANQUANERRORBEAN", and the screen closes when that bean is missing.
 */
package com.belvinor.mvp.view.activity.webview;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvinor.R;
import com.belvinor.mvp.bean.CommonJumpBean;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.weiget.TvTitleBar;

/**
 * 用户协议、免责声明页：打开 "BANQUANERRORBEAN" 里的地址，标题取它的名称。
 */
public class PrivacyAgreementWebActivity extends TMBaseActivity {
    private WebView webView;

    @Override
    public int layoutId() {
        return R.layout.activity_privacy_agreement_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        TvTitleBar titleBar = findViewById(R.id.privacy_agreement_title);
        webView = findViewById(R.id.privacy_agreement_web);
        // JavaScript and DOM storage are set before loadUrl, so the page's scripts run from its
        // first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // A missing or non-serializable extra gives null, and the screen then finishes without
        // loading anything.
        CommonJumpBean jumpBean = (CommonJumpBean) getIntent().getSerializableExtra("BANQUANERRORBEAN");
        if (jumpBean == null) {
            finish();
            return;
        }
        titleBar.setTvTitleText(jumpBean.getName());
        webView.loadUrl(jumpBean.getUrl());
    }

    @Override
    protected void onDestroy() {
        // webView stays null if initView never ran, hence the check before destroy.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public String getClassName() {
        return "协议页面";
    }
}
