/*
 * Account-deletion screen that shows a remote explanatory page with a bundled local page as
 * fallback, and asks for confirmation before asking the presenter to delete the account.
 * Confirming calls presenter.logOff, and on success logOffView clears the cached login, removes
 * the stored login flag, posts app-wide refresh events and closes the screen. The web view is
 * built in code and added to a container in initView, and onDestroy tears both down.
 */
package com.belvinor.mvp.view.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.commonlib.utils.PreferencesUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.belvinor.R;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.ExitEvent;
import com.belvinor.eventbus.GetAdvStateEvent;
import com.belvinor.eventbus.RecommendEvent;
import com.belvinor.eventbus.VipPayEvent;
import com.belvinor.mvp.bean.ClassifyInfo;
import com.belvinor.mvp.contract.LogoffContract;
import com.belvinor.mvp.presenter.LogoffPresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.mvp.view.activity.ykbrowser.utils.X5WebView;
import com.belvinor.mvp.view.dialog.CommonHintDialog;
import com.belvinor.utils.UserCacheUtils;
import com.belvinor.weiget.TvTitleBar;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe  注销页
 */

public class LogoffActivity extends TMBaseActivity implements LogoffContract.View {

    LogoffContract.Presenter presenter;
    private ViewGroup webContainer;
    X5WebView webView;
    private ImageView customerServiceView;
    CommonHintDialog hintDialog;
    private Button confirmButton;

    @Override
    public int layoutId() {
        return R.layout.activity_logoff;
    }

    @Override
    public void initView() {
        // The presenter reports success back through logOffView.
        presenter = new LogoffPresenter(this, this);
        TvTitleBar titleBar = findViewById(R.id.logoff_layout_titleBar);
        titleBar.getTvTitle().setText("注销账号");

        RxView.clicks(titleBar.getIvReturn()).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onBackClick);

        customerServiceView = findViewById(R.id.logoff_kf_iv);
        // Unlike the other buttons, this click is not throttled, so fast taps can open the
        // feedback screen more than once.
        RxView.clicks(customerServiceView).subscribe(this::onCustomerServiceClick);

        webContainer = findViewById(R.id.logoff_web_view);
        // The web view is created in code and added to the layout container instead of being
        // inflated, which lets onDestroy remove and destroy it explicitly.
        webView = new X5WebView(this, null);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // On a load error the page is replaced with the bundled asset copy. The outer
                // field is named explicitly because the callback parameter has the same name.
                LogoffActivity.this.webView.loadUrl("file:///android_asset/logoff.html");
            }
        });
        webContainer.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        webView.loadUrl("http://news.sitehost.example/logoff.html");
        confirmButton = findViewById(R.id.logoff_confirm);
        RxView.clicks(confirmButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::showLogoffDialog);
    }

    private void onBackClick(Object o) throws Exception {
        finish();
    }

    private void onCustomerServiceClick(Object o) throws Exception {
        TD.INSTANCE.report(this, "按钮点击", "注销账号-联系客服_按钮被点击", getClassName());
        Intent intent = new Intent(this, MoreFBContentActivity.class);
        // The feedback screen receives a fixed category with id -1 and the title 注销反馈, so feedback
        // from here is tagged as account deletion.
        intent.putExtra("classifyInfo", new ClassifyInfo(-1, "111", "注销反馈"));
        startActivity(intent);
    }

    private void showLogoffDialog(Object o) throws Exception {
        View.OnClickListener cancelClick = this::onCancelClick;
        View.OnClickListener confirmClick = this::onConfirmClick;
        int vipStatus = PreferencesUtil.getInstance().getInt("vipStatus");
        String expireTime = PreferencesUtil.getInstance().getString("vipExpiresTime");
        // With vipStatus 1 the stored expiry string is put into the %s placeholder to warn that
        // the ad-free period will be lost; any other status gives the generic warning.
        String hintMsg = vipStatus == 1 ? String.format("您的免广告权限%s到期，注销后将直接清除，确认注销？", expireTime) : "注销后账号所有信息将无法找回，确认注销?";
        hintDialog = new CommonHintDialog(this, "提示", hintMsg, "取消", "确认", cancelClick, confirmClick);
        hintDialog.show();
    }

    private void onCancelClick(View v) {
        TD.INSTANCE.report(this, "按钮点击", "注销账号-取消_按钮被点击", getClassName());
        hintDialog.dismiss();
    }

    private void onConfirmClick(View v) {
        // The dialog closes right away; the outcome arrives later through logOffView.
        presenter.logOff();
        TD.INSTANCE.report(this, "按钮点击", "注销账号-确定_按钮被点击", getClassName());
        hintDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When the web view exists, both it and its container are released and nulled, so the
        // second block runs only if the web view was never created.
        if (webView != null) {
            webContainer.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
            webContainer = null;
        }
        if (webContainer != null) {
            webContainer.removeAllViews();
            webContainer = null;
        }
    }

    @Override
    public void logOffView() {
        //perform 成功清除用户信息

        UserCacheUtils.getInstance().clearLoginBean();
        EventBus.getDefault().post(new GetAdvStateEvent());
        PreferencesUtil.getInstance().removeKey("login_status");
        EventBus.getDefault().post(new ExitEvent());
        EventBus.getDefault().post(new VipPayEvent());
        EventBus.getDefault().post(new RecommendEvent());

        finish();


    }

    @Override
    public String getClassName() {
        return "注销账号";
    }
}
