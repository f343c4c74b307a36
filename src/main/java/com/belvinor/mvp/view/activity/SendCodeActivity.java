/*
 * Screen that sends a verification code to the stored mobile number and checks the code the user
 * types. A click on the send button opens TwoVerificationDialog, and its token callback asks the
 * presenter for a code. The presenter's sendCodeSuccess then starts a 60-second countdown on that
 * button. The next button sends the typed code for checking, and checkCodeView moves to
 * NewPhoneActivity or SetPwdActivity depending on the "type" extra read in initView.
 */
package com.belvinor.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.commonlib.utils.PreferencesUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.dataReport.TD;
import com.belvinor.mvp.contract.SendCodeContract;
import com.belvinor.mvp.presenter.SendCodePresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.mvp.view.dialog.TwoVerificationDialog;
import com.belvinor.utils.StringUtils;
import com.belvinor.weiget.TvTitleBar;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class SendCodeActivity extends TMBaseActivity implements SendCodeContract.View {

    @Override
    public String getClassName() {
        return pageTitle;
    }

    /**
     * Initialised at construction, so getClassName has this default before initView runs; initView
     * overwrites it for known types, and it is also shown as the title.
     */
    private String pageTitle = "获取验证码页面";

    private TvTitleBar titleBar;
    ImageView backButton;
    TextView tvTitle;
    TextView phoneNumberView;
    EditText codeInput;
    TextView sendCodeButton;
    Button nextButton;
    TextView hintView;

    @Override
    public int layoutId() {
        return R.layout.activity_send_code;
    }

    SendCodeContract.Presenter presenter;
    String type = "";
    private Disposable countdownDisposable;

    @Override
    public void initView() {
        presenter = new SendCodePresenter(this, this);
        type = getIntent().getStringExtra("type");
        // Any other type value keeps the default page title.
        switch (type) {
            case "updatePhone":
                pageTitle = "修改手机号";
                break;
            case "setPwd":
                pageTitle = "设置密码";
                break;
        }
        titleBar = (TvTitleBar) findViewById(R.id.send_code_title);
        backButton = titleBar.getIvReturn();
        tvTitle = titleBar.getTvTitle();
        tvTitle.setText(pageTitle);
        phoneNumberView = findViewById(R.id.send_code_phoneNumber_tv);
        // The number comes from the "mobile" preference and is masked by StringUtils.hideTel
        // before display; the same key is read again for each request.
        phoneNumberView.setText("+86 " + StringUtils.hideTel(PreferencesUtil.getInstance().getString("mobile")));
        codeInput = findViewById(R.id.send_code_code_et);
        sendCodeButton = findViewById(R.id.send_code_bt_code);
        nextButton = findViewById(R.id.send_code_bt_next);
        hintView = findViewById(R.id.send_code_et_hint);
        bindClicks();
    }


    private void bindClicks() {
        // throttleFirst lets the first click through and drops further clicks for one second, so a
        // double tap cannot send two requests.
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onBackClick);
        RxView.clicks(sendCodeButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onGetCodeClick);
        RxView.clicks(nextButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onNextClick);
    }

    private void onBackClick(Object event) throws Exception {
        finish();
    }

    private void onGetCodeClick(Object event) throws Exception {
        new TwoVerificationDialog(this, this::requestPhoneCode).show();
    }

    /**
     * Runs as the dialog's callback with the token it produced; the presenter call comes first,
     * then the click is reported under the current page title.
     */
    private void requestPhoneCode(String token) {
        presenter.getPhoneCode(PreferencesUtil.getInstance().getString("mobile"), token);
        TD.INSTANCE.report(this, "按钮点击", "获取验证码_按钮被点击", getClassName());
    }

    private void onNextClick(Object event) throws Exception {
        String code = codeInput.getText().toString();
        // An empty code only shows the hint; nothing is sent until the field has text.
        if (TextUtils.isEmpty(code)) {
            hintView.setVisibility(View.VISIBLE);
            return;
        }
        hintView.setVisibility(View.GONE);
        presenter.checkPhoneCode(PreferencesUtil.getInstance().getString("mobile"), code);
    }

    /**
     * 倒计时
     */
    private void startCountdown() {
        sendCodeButton.setClickable(false);
        sendCodeButton.setTextColor(ContextCompat.getColor(this, R.color.gray_909090));
        // Emits 0 to 60 on the main thread, the first immediately and then once a second, 61
        // values in all; the disposable is kept so onDestroy can stop it.
        countdownDisposable = Flowable.intervalRange(0, 61, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> {
                    updateCountdown(61, aLong);
                })
                .doOnComplete(() -> {
                    resetCountdown();
                }).subscribe();
    }

    private void updateCountdown(int i, Long aLong) throws Exception {
        // With i = 61, the label counts 60, 59, ... 0 as aLong goes from 0 to 60.
        sendCodeButton.setText("重新发送 " + (i - 1 - aLong) + "s");
    }

    private void resetCountdown() throws Exception {
        sendCodeButton.setText("重新发送");
        sendCodeButton.setClickable(true);
        sendCodeButton.setTextColor(ContextCompat.getColor(this, R.color.blue_6EA6E8));
    }

    @Override
    public void checkCodeView() {
        // An unrecognised type leaves the user on this screen after a successful check.
        switch (type) {
            case "updatePhone":
                startActivity(new Intent(this, NewPhoneActivity.class));
                finish();
                break;
            case "setPwd":
                startActivity(new Intent(this, SetPwdActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void sendCodeSuccess() {
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops pending ticks so they cannot touch views after the activity is gone.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }
}
