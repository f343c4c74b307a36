/*
 * Password entry screen that binds the title bar, two password fields, their two eye icons and a
 * confirm button. The back icon finishes the activity, throttled to one tap per second.
 */
package com.belvinor.mvp.view.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.weiget.TvTitleBar;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class InputPwdActivity extends TMBaseActivity {

    private TvTitleBar titleBar;
    ImageView returnIcon;
    TextView titleText;
    Button confirmButton;
    EditText pwdInput;
    EditText pwdAgainInput;
    ImageView pwdEyeIcon;
    ImageView confirmEyeIcon;

    @Override
    public int layoutId() {
        return R.layout.activity_input_pwd;
    }

    @Override
    public void initView() {
        bindViews();
    }

    /**
     * Views are looked up in bindViews before bindClicks subscribes to them, because RxView.clicks
     * needs non-null views.
     */
    private void bindViews() {
        titleBar = findViewById(R.id.input_pwd_title);
        returnIcon = titleBar.getIvReturn();
        titleText = titleBar.getTvTitle();
        titleText.setText("输入密码");
        confirmButton = findViewById(R.id.input_pwd_confirm);
        pwdInput = findViewById(R.id.input_pwd_et);
        pwdAgainInput = findViewById(R.id.input_pwd_et_again);
        pwdEyeIcon = findViewById(R.id.input_pwd_et_eye);
        confirmEyeIcon = findViewById(R.id.input_pwd_et_again_eye);

        bindClicks();
    }

    private void bindClicks(){
        // Both subscriptions use throttleFirst with one second, dropping repeat taps within that
        // window.
        RxView.clicks(returnIcon).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> onBackClick(o));
        RxView.clicks(confirmButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
            }
        });
    }

    private void onBackClick(Object o) throws Exception {
        finish();
    }

    @Override
    public String getClassName() {
        return "输入密码页面";
    }
}
