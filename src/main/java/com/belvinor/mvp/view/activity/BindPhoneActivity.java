/*
 * Drives a screen for attaching a phone number to the account, with presenter calls and a
 * countdown. The user enters an 11-character number and passes a captcha dialog, which makes the
 * presenter request an SMS code. The presenter then calls sendCodeSuccess, which locks the code
 * button behind a 60-second countdown. The bind button checks both inputs before calling
 * presenter.bindPhone, and the presenter's bindPhoneView callback closes the screen. The "type"
 * intent extra, when it is "other", shows the skip link and hides the title bar, may open the
 * set-password screen after binding, and posts LoginOver when the activity is destroyed.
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
import com.belvinor.eventbus.LoginOver;
import com.belvinor.mvp.contract.BindPhoneContract;
import com.belvinor.mvp.presenter.BindPhonePresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.mvp.view.dialog.TwoVerificationDialog;
import com.belvinor.weiget.TvTitleBar;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends TMBaseActivity implements BindPhoneContract.View {
    BindPhoneContract.Presenter presenter;
    ImageView returnIcon;
    TextView titleText;
    EditText phoneInput;
    EditText codeInput;
    TextView codeButton;
    Button nextButton;
    TextView skipText;
    TextView phoneHint;
    TextView codeHint;
    /**
     * Read once in initView from the "type" extra. Only the exact value "other" selects the
     * skip-link flow, so null, empty or any other value falls back to the normal titled screen.
     */
    String type;

    @Override
    public int layoutId() {
        return R.layout.activity_phone_unbind;
    }

    @Override
    public void initView() {
        // The presenter is created before the views are bound, so that click handlers wired in
        // bindViews never see a null presenter.
        presenter=new BindPhonePresenter(this,this);
        bindViews();
        type = getIntent().getStringExtra("type");
        // The views must already be bound here, because this branch toggles skipText and titleBar,
        // which bindViews assigns.
        if(TextUtils.isEmpty(type)||!type.equals("other")){
            skipText.setVisibility(View.GONE);
            titleBar.setVisibility(View.VISIBLE);
        }else{
            skipText.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.INVISIBLE);
        }
    }

    private TvTitleBar titleBar;
    private void bindViews() {
        titleBar = (TvTitleBar) findViewById(R.id.phone_unbind_title);
        returnIcon = titleBar.getIvReturn();
        titleText = titleBar.getTvTitle();
        titleText.setText("绑定手机号码");
        phoneInput = (EditText) findViewById(R.id.phone_unbind_et_phoneNum);
        codeInput = (EditText) findViewById(R.id.phone_unbind_et_code);
        codeButton = (TextView) findViewById(R.id.phone_unbind_bt_code);
        nextButton = (Button) findViewById(R.id.phone_unbind_bt_next);
        skipText = (TextView) findViewById(R.id.phone_unbind_tg);
        phoneHint = (TextView) findViewById(R.id.phone_unbind_et_hint);
        codeHint = (TextView) findViewById(R.id.phone_unbind_code_et_hint);
        bindClicks();
    }

    private void bindClicks() {
        // throttleFirst keeps the first tap and drops any further taps within one second. This
        // stops a double tap from sending two requests or finishing twice.
        RxView.clicks(skipText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onSkipClick);
        RxView.clicks(returnIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onBackClick);
        RxView.clicks(codeButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onSendCodeClick);
        RxView.clicks(nextButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onBindClick);
    }

    private void onSkipClick(Object o) throws Exception {
        TD.INSTANCE.report(this,"按钮点击","跳过",getClassName());
        finish();
    }

    private void onBackClick(Object o) throws Exception {
        TD.INSTANCE.report(this,"按钮点击","返回",getClassName());
        finish();
    }

    private void onSendCodeClick(Object o) throws Exception {

        String mobile = phoneInput.getText().toString();
        // Only the length is checked, so any 11 characters pass. An empty or wrong-length number
        // just reveals the hint and sends nothing.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            phoneHint.setVisibility(View.VISIBLE);
        }else{
            // The code is requested only from the dialog's callback, after the user has entered
            // the captcha. Closing the dialog without it sends nothing.
            new TwoVerificationDialog(this, captcha -> requestPhoneCode(mobile, captcha)).show();
        }
    }

    private void requestPhoneCode(String mobile, String captcha) {
        phoneHint.setVisibility(View.GONE);
        presenter.getPhoneCode(mobile,captcha);
        TD.INSTANCE.report(this,"按钮点击","获取验证码",getClassName());
    }

    private void onBindClick(Object o) throws Exception {
        String mobile = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            phoneHint.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(code)) {
            codeHint.setVisibility(View.VISIBLE);
        } else {
            phoneHint.setVisibility(View.GONE);
            codeHint.setVisibility(View.GONE);
            presenter.bindPhone(mobile, code);
            TD.INSTANCE.report(this,"按钮点击","绑定",getClassName());
        }
    }

    private Disposable countdownDisposable;
    private void startCountdown() {
        codeButton.setClickable(false);

        codeButton.setTextColor(ContextCompat.getColor(this,R.color.gray_909090));

        // intervalRange emits t = 0 through 60, with the first value right away and then one per
        // second. The label goes 60s, 59s … 0s, since 61 - 1 - t is 60 when t is 0. When the range
        // completes, the button is re-enabled.
        final int totalSecond = 60 + 1;
        countdownDisposable = Flowable.intervalRange(0, totalSecond, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(t -> updateCountdown(totalSecond, t))
                .doOnComplete(this::onCountdownFinish)
                .subscribe();
    }

    private void updateCountdown(int totalSecond, Long t) throws Exception {
        codeButton.setText(String.valueOf("重新发送 " + (totalSecond - 1 - t) + "s"));
    }

    private void onCountdownFinish() throws Exception {
        codeButton.setText("重新发送");
        codeButton.setClickable(true);
        codeButton.setTextColor(ContextCompat.getColor(this,R.color.blue_6EA6E8));
    }

    @Override
    protected void onDestroy() {
        // Disposing before teardown stops pending ticks from updating codeButton after the
        // activity is gone.
        if(countdownDisposable!=null){
            countdownDisposable.dispose();
        }
        super.onDestroy();
        // This runs on every exit in the "other" flow, whether by skip, back or successful
        // binding.
        if(!TextUtils.isEmpty(type)&&type.equals("other")){
            EventBus.getDefault().post(new LoginOver());
        }
    }

    @Override
    public void bindPhoneView() {
        // In the "other" flow, a passwordStatus of anything but 1 sends the user on to
        // SetPwdActivity with the same "type". In every case this screen then finishes.
        if(!TextUtils.isEmpty(type)&&type.equals("other")){
            int passwordStatus = PreferencesUtil.getInstance().getInt("passwordStatus");
            if(passwordStatus!=1){
                Intent intent=new Intent(this,SetPwdActivity.class);
                intent.putExtra("type","other");
                startActivity(intent);
            }
        }
        finish();
    }

    @Override
    public void sendCodeSuccess() {
        startCountdown();
    }

    @Override
    public String getClassName() {
        return "绑定手机号码页面";
    }
}
