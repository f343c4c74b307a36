/*
 * Screen for entering and confirming a new password. initView builds the views and click streams.
 * A "type" extra of "other" switches it to a skippable mode: the skip link and hint are shown and
 * the back arrow is hidden. Commit validates both fields and hands the password to the presenter,
 * whose setPwdView callback closes the screen. In "other" mode, destroying the activity posts
 * LoginOver on the default EventBus.
 */
package com.belvinor.mvp.view.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.LoginOver;
import com.belvinor.mvp.contract.SetPwdContract;
import com.belvinor.mvp.presenter.SetPwdPresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.utils.StringUtils;
import com.belvinor.weiget.TvTitleBar;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class SetPwdActivity extends TMBaseActivity implements SetPwdContract.View {

    private TvTitleBar titleBar;
    ImageView backButton;
    TextView titleView;
    TextView skipView;
    EditText pwdInput;
    EditText confirmInput;
    Button commitButton;
    View titleBarContainer;
    TextView hintView;
    ImageView pwdToggle;
    ImageView confirmToggle;
    TextView pwdErrorView;
    TextView confirmErrorView;

    /**
     * Both flags start false, matching the masked state, so the first toggle click reveals the
     * text.
     */
    boolean pwdVisible, confirmVisible;
    String type;

    @Override
    public int layoutId() {
        return R.layout.activity_setpwd;
    }

    SetPwdContract.Presenter presenter;

    @Override
    public void initView() {
        presenter = new SetPwdPresenter(this, this);
        bindViews();
        type = getIntent().getStringExtra("type");
        // isEmpty runs first, so a missing extra (null) never reaches equals.
        if (!TextUtils.isEmpty(type) && type.equals("other")) {
            skipView.setVisibility(View.VISIBLE);
            hintView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the arrow's space in the title bar.
            backButton.setVisibility(View.INVISIBLE);
        }
    }

    private void bindViews() {
        titleBar = (TvTitleBar) findViewById(R.id.set_pwd_title);
        backButton = titleBar.getIvReturn();
        titleView = titleBar.getTvTitle();
        // The title bar's right-hand text view serves as the skip link; it stays hidden unless
        // initView shows it.
        skipView = titleBar.getTvRight();
        skipView.setText("跳过");
        titleView.setText("设置密码");
        pwdInput = findViewById(R.id.setpwd_et_input);
        confirmInput = findViewById(R.id.setpwd_et_input_two);
        commitButton = findViewById(R.id.setpwd_bt_commit);
        // Looks up the same id as titleBar, so both fields refer to the title bar view.
        titleBarContainer = findViewById(R.id.set_pwd_title);
        hintView = findViewById(R.id.setpwd_tg_hint);
        pwdToggle = findViewById(R.id.setpwd_et_input_iv);
        confirmToggle = findViewById(R.id.setpwd_et_input_two_iv);
        pwdErrorView = findViewById(R.id.setpwd_et_input_hint);
        confirmErrorView = findViewById(R.id.setpwd_et_input_two_hint);
        bindClicks();
    }


    private void bindClicks() {
        RxView.clicks(skipView).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onSkipClick);
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onBackClick);
        RxView.clicks(commitButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onCommitClick);
        // The eye icons use a shorter 500 ms throttle than the one-second throttle on the buttons.
        RxView.clicks(pwdToggle).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onTogglePwdClick);
        RxView.clicks(confirmToggle).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onToggleConfirmClick);
    }

    private void onSkipClick(Object event) throws Exception {
        TD.INSTANCE.report(this, "按钮点击", "跳过_按钮被点击", getClassName());
        finish();
    }

    private void onBackClick(Object event) throws Exception {
        TD.INSTANCE.report(this, "按钮点击", "返回_按钮被点击", getClassName());
        finish();
    }

    private void onCommitClick(Object event) throws Exception {
        String pwd = pwdInput.getText().toString();
        String confirm = confirmInput.getText().toString();
        // Checks run in a fixed order and stop at the first failure: empty password, empty
        // confirmation, password rule, then match. Only one message is set per click.
        if (TextUtils.isEmpty(pwd)) {
            pwdErrorView.setText(getString(R.string.password_is_null));
            pwdErrorView.setVisibility(View.VISIBLE);
            return;
        }
        // Each passed check hides its error view, so a message from a previous click does not
        // linger.
        pwdErrorView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(confirm)) {
            confirmErrorView.setText(getString(R.string.password_is_null));
            confirmErrorView.setVisibility(View.VISIBLE);
            return;
        }
        confirmErrorView.setVisibility(View.GONE);
        // The rule error goes to the first field's error view, even though this check is reached
        // after the confirmation was checked.
        if (!StringUtils.checkPassword(pwd)) {
            pwdErrorView.setText(getString(R.string.password_rule));
            pwdErrorView.setVisibility(View.VISIBLE);
            return;
        }
        // The match uses exact, case-sensitive equals, so "abc123" against "ABC123" fails.
        if (!confirm.equals(pwd)) {
            confirmErrorView.setText(getString(R.string.password_is_error));
            confirmErrorView.setVisibility(View.VISIBLE);
            return;
        }
        confirmErrorView.setVisibility(View.GONE);
        presenter.setPwd(pwd);
        TD.INSTANCE.report(this, "按钮点击", "提交_按钮被点击", getClassName());
    }

    /**
     * 切换pwd输入密码方式
     */
    private void onTogglePwdClick(Object event) throws Exception {
        // pwdVisible holds the state before this click: true means plain text is showing, so the
        // branch masks it again and sets the closed-eye icon.
        if (pwdVisible) {
            pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdToggle.setImageResource(R.drawable.cant_eye);
        } else {
            // HideReturnsTransformationMethod shows the characters as typed; the flag flips after
            // the branch.
            pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwdToggle.setImageResource(R.drawable.can_eye);
        }
        pwdVisible = !pwdVisible;
        TD.INSTANCE.report(this, "按钮点击", "密码可见1_按钮被点击", getClassName());
    }

    /**
     * 切换confirm输入密码方式
     */
    private void onToggleConfirmClick(Object event) throws Exception {
        if (confirmVisible) {
            confirmInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmToggle.setImageResource(R.drawable.cant_eye);
        } else {
            confirmInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            confirmToggle.setImageResource(R.drawable.can_eye);
        }
        confirmVisible = !confirmVisible;
        TD.INSTANCE.report(this, "按钮点击", "密码可见2_按钮被点击", getClassName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Applies to every destroy in "other" mode: skip, back, a successful save or a system
        // finish all post LoginOver.
        if (!TextUtils.isEmpty(type) && type.equals("other")) {
            EventBus.getDefault().post(new LoginOver());
        }
    }

    @Override
    public String getClassName() {
        return "设置密码页面";
    }

    @Override
    public void setPwdView() {
        finish();
    }
}
