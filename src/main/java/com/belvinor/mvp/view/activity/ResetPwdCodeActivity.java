/*
 * First step of password reset, showing phone and code fields, a get-code text and a confirm
 * button. Only the back arrow and confirm get listeners: back finishes, and confirm opens
 * InputPwdActivity.
 */
package com.belvinor.mvp.view.activity;

import android.content.Intent;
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

/**
 * 忘记密码第一部 获取验证码
 */
public class ResetPwdCodeActivity extends TMBaseActivity {
    ImageView returnView;
    private TvTitleBar titleBar;
    TextView titleView;
    EditText phoneEt, codeEt;
    Button confirmButton;
    /**
     * Looked up in initViews but given no click handler in this class.
     */
    TextView getCodeView;
    @Override
    public int layoutId() {
        return R.layout.activity_reset_pwd_code;
    }

    @Override
    public void initView() {
        initViews();
    }

    private void initViews(){
        titleBar = findViewById(R.id.reset_pwd_code_title);
        returnView = titleBar.getIvReturn();
        titleView = titleBar.getTvTitle();
        titleView.setText("忘记密码");
        phoneEt = findViewById(R.id.reset_pwd_code_phone_et);
        codeEt = findViewById(R.id.reset_pwd_code_phone_code_et);
        confirmButton = findViewById(R.id.reset_pwd_code_get_confirm);
        getCodeView = findViewById(R.id.reset_pwd_code_get_code_tv);
        initListeners();
    }

    private void initListeners(){
        RxView.clicks(returnView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        finish();
                    }
                });
        // Confirm reads neither phoneEt nor codeEt and opens the next step directly, throttled to
        // one tap per second, without finishing this activity.
        RxView.clicks(confirmButton).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        startActivity(new Intent(ResetPwdCodeActivity.this, InputPwdActivity.class));
                    }
                });
    }
    @Override
    public String getClassName() {
        return "忘记密码获取验证码页";
    }
}
