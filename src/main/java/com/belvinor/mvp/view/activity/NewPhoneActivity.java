/*
 * Binds a new phone number. The user enters an 11-character number, passes a second verification
 * dialog, requests a verification code through NewPhonePresenter, then submits the number, the
 * code and the previously stored mobile. The presenter answers through sendCodeSuccess, which
 * starts a 60-second resend countdown, and through bindPhoneView, which closes the screen. The
 * countdown subscription is kept in a field so onDestroy can dispose it.
 */
package com.belvinor.mvp.view.activity;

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
import com.belvinor.mvp.contract.NewPhoneContract;
import com.belvinor.mvp.presenter.NewPhonePresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.mvp.view.dialog.TwoVerificationDialog;
import com.belvinor.weiget.TvTitleBar;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class NewPhoneActivity extends TMBaseActivity implements NewPhoneContract.View {
    ImageView returnIcon;
    TextView titleText;
    EditText phoneEditText;
    EditText codeEditText;
    TextView getCodeButton;
    Button bindButton;
    TextView phoneHintText;
    TextView codeHintText;
    private NewPhoneContract.Presenter presenter;
    private TvTitleBar titleBar;
    /**
     * Held so onDestroy can stop the countdown before the activity's views are torn down.
     */
    private Disposable countdownDisposable;

    @Override
    public int layoutId() {
        return R.layout.activity_new_bind;
    }

    @Override
    public void initView() {
        presenter = new NewPhonePresenter(this, this);
        bindViews();
    }

    private void bindViews() {
        titleBar = findViewById(R.id.new_phone_title);
        returnIcon = titleBar.getIvReturn();
        titleText = titleBar.getTvTitle();
        titleText.setText("绑定手机号");
        phoneEditText = findViewById(R.id.new_phone_phone_et);
        codeEditText = findViewById(R.id.new_phone_phone_code);
        getCodeButton = findViewById(R.id.new_phone_bt_phoneCode);
        bindButton = findViewById(R.id.new_phone_bind);
        phoneHintText = findViewById(R.id.new_phone_phone_et_hint);
        codeHintText = findViewById(R.id.new_phone_code_et_hint);
        bindClicks();
    }

    private void bindClicks() {
        // Only one click per second is accepted, so rapid taps do not request codes or submit
        // twice.
        RxView.clicks(returnIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onBackClicked);
        RxView.clicks(getCodeButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onGetCodeClicked);
        RxView.clicks(bindButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onBindClicked);
    }

    //返回按钮
    private void onBackClicked(Object o) throws Exception {
        finish();
    }

    //获取验证码按钮
    private void onGetCodeClicked(Object o) throws Exception {
        String phone = phoneEditText.getText().toString();
        // Only the length is checked, so any 11-character text passes, and the hint stays visible
        // until a later valid request hides it.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            phoneHintText.setVisibility(View.VISIBLE);
            return;
        }

        // The code is requested only from the dialog's callback, together with the temp value it
        // supplies; if that callback never runs, nothing is sent.
        TwoVerificationDialog dialog = new TwoVerificationDialog(this, temp -> sendPhoneCode(phone, temp));
        dialog.show();
    }

    //二次验证回调后调用
    private void sendPhoneCode(String phone, String temp) {
        phoneHintText.setVisibility(View.GONE);
        presenter.getPhoneCode(phone, temp);
        TD.INSTANCE.report(this, "按钮点击", "获取验证码_按钮被点击", getClassName());
    }

    //绑定按钮
    private void onBindClicked(Object o) throws Exception {
        String phone = phoneEditText.getText().toString();
        String code = codeEditText.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            phoneHintText.setVisibility(View.VISIBLE);
            return;
        }
        // The code is only checked for being non-empty here.
        if (TextUtils.isEmpty(code)) {
            codeHintText.setVisibility(View.VISIBLE);
            return;
        }

        phoneHintText.setVisibility(View.GONE);
        codeHintText.setVisibility(View.GONE);
        // The currently stored mobile is sent along with the new number and the code.
        String oldMobile = PreferencesUtil.getInstance().getString("mobile");
        presenter.moreBindMobile(phone, oldMobile, code);
    }

    private void startCountdown() {
        // Disabled and greyed out so no new code can be requested until the countdown completes.
        getCodeButton.setClickable(false);
        getCodeButton.setTextColor(ContextCompat.getColor(this, R.color.gray_909090));
        int time = 61;
        // intervalRange(0, 61, 0, 1s) emits 0 through 60, the first at once and then one per
        // second, so resetCodeButton runs about a minute later. observeOn moves emissions to the
        // main thread, because the interval ticks on a background scheduler and the handlers touch
        // views.
        countdownDisposable = Flowable.intervalRange(0, time, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> updateCountdown(time, aLong))
                .doOnComplete(this::resetCodeButton)
                .subscribe();
    }

    private void updateCountdown(int time, Long aLong) throws Exception {
        // With time 61, tick 0 shows 60s and the last tick, 60, shows 0s.
        getCodeButton.setText(String.valueOf("重新发送 " + (time - 1 - aLong) + "s"));
    }

    private void resetCodeButton() throws Exception {
        getCodeButton.setText("重新发送");
        getCodeButton.setClickable(true);
        getCodeButton.setTextColor(ContextCompat.getColor(this, R.color.blue_6EA6E8));
    }

    @Override
    public void bindPhoneView() {
        finish();
    }

    @Override
    public void sendCodeSuccess() {
        // The countdown starts only once the presenter reports success, so a failed request leaves
        // the button usable.
        startCountdown();
    }

    @Override
    public String getClassName() {
        return "绑定新手机号页面";
    }

    @Override
    protected void onDestroy() {
        // Disposing stops updateCountdown and resetCodeButton from running against views after the
        // activity is destroyed.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }
}
