/*
 * Implements a login screen by phone number and SMS code, with WeChat and QQ login as
 * alternatives. The code flow is: validate the number, pass a captcha dialog, have the presenter
 * send the code, then call presenter.loginByCode. sendCodeSuccess starts a 60-second resend
 * countdown. WeChat login goes presenter.getWxConfig, then WxConfig sends the auth request, then a
 * WXLoginEvent arrives over EventBus and is handed to presenter.loginByWx. QQ login goes
 * presenter.getQQConfig, then QQConfig calls tencent.login. The result returns through
 * onActivityResult to loginListener, then loginWithQq chains a union-id lookup and a user-info
 * lookup before presenter.loginByQQ. Every successful path ends in loginView. EventBus
 * registration in initView must be paired with the unregister in onDestroy.
 */
package com.belvinor.mvp.view.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.commonlib.utils.AppVersionUtil;
import com.commonlib.utils.DateUtil;
import com.commonlib.utils.TVToast;
import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.connect.UnionInfo;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.belvinor.R;
import com.belvinor.TvMainApplication;
import com.belvinor.constant.Const;
import com.belvinor.dataReport.TD;
import com.belvinor.eventbus.GetAdvStateEvent;
import com.belvinor.eventbus.LoginOver;
import com.belvinor.eventbus.RecommendEvent;
import com.belvinor.eventbus.WXLoginEvent;
import com.belvinor.mvp.bean.CommonJumpBean;
import com.belvinor.mvp.bean.LoginBean;
import com.belvinor.mvp.bean.ThirdPartyConfig;
import com.belvinor.mvp.contract.CodeLoginContract;
import com.belvinor.mvp.presenter.CodeLoginPresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.mvp.view.activity.ykbrowser.YKBrowser;
import com.belvinor.mvp.view.dialog.TwoVerificationDialog;
import com.belvinor.utils.ActivityUtil;
import com.belvinor.utils.UserCacheUtils;
import com.belvinor.utils.UserMsgUtils;
import com.belvinor.weiget.TvTitleBar;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class CodeLoginActivity extends TMBaseActivity implements CodeLoginContract.View {
    private CodeLoginContract.Presenter presenter;
    private ImageView returnIcon;
    private TextView titleText;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView codeButton;
    private Button loginButton;
    private TextView pwdLoginText;
    private ImageView wxIcon;
    private ImageView qqIcon;
    private TvTitleBar titleBar;
    private TextView phoneHint;
    private TextView codeHint;
    private String type;
    private CheckBox agreeCheckBox;
    /**
     * Mirrors the checkbox through onAgreeChanged. The WeChat, QQ and login handlers refuse to
     * proceed while it is false. Sending a code does not check it.
     */
    private boolean agreed=false;
    private TextView agreementText;
    /**
     * These listeners are wrapped in Clickable spans on the agreement text, so they receive the
     * span's host view rather than a button.
     */
    private View.OnClickListener agreementClick = this::openAgreement;
    private View.OnClickListener privacyClick = this::openPrivacy;

    @Override
    public int layoutId() {
        return R.layout.activity_code_login;
    }

    @Override
    public void initView() {
        // Registration is needed before a WeChat callback can reach wxLoginEvent. A second
        // register on the same instance would throw, so initView must run only once per activity.
        EventBus.getDefault().register(this);
        type=getIntent().getStringExtra("type");
        presenter = new CodeLoginPresenter(this, this);
        // tencent is created before any QQ button can be tapped. QQConfig, loginListener and
        // loginWithQq all dereference it.
        tencent = Tencent.createInstance(Const.getQQAPPID(), TvMainApplication.APPLICTIONCONTEXT);
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    private void bindViews() {
        titleBar = (TvTitleBar) findViewById(R.id.reset_pwd_code_title);
        returnIcon = titleBar.getIvReturn();
        titleText = titleBar.getTvTitle();
        titleText.setText("登录");
        phoneInput = (EditText) findViewById(R.id.code_login_phone_et);
        phoneHint = (TextView) findViewById(R.id.code_login_phone_et_hint);
        codeHint = (TextView) findViewById(R.id.code_login_phone_code_et_hint);
        codeInput = (EditText) findViewById(R.id.code_login_phone_code_et);
        codeButton = (TextView) findViewById(R.id.code_login_get_code_tv);
        agreementText = (TextView) findViewById(R.id.code_login_user_xieyi);
        loginButton = (Button) findViewById(R.id.code_login_get_confirm);
        wxIcon = (ImageView) findViewById(R.id.code_login_other_wx);
        qqIcon = (ImageView) findViewById(R.id.code_login_other_qq);
        pwdLoginText = (TextView) findViewById(R.id.code_login_pwd);
        agreeCheckBox = findViewById(R.id.code_login_read_cb);
        agreeCheckBox.setOnCheckedChangeListener(this::onAgreeChanged);
        // Making the highlight transparent hides the colored block that LinkMovementMethod would
        // otherwise draw behind a tapped span.
        agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableString spanableInfo = new SpannableString("我已阅读并接受《用户使用协议》和《隐私政策》");
        // The offsets are character indices into the literal above. 7 to 15 covers the first
        // bracketed title, brackets included, and 16 to 22 covers the second. Editing the sentence
        // means recomputing all four ranges.
        spanableInfo.setSpan(new Clickable(agreementClick), 7,15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new Clickable(privacyClick), 16,22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.blue_6EA6E8)), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this,R.color.blue_6EA6E8)), 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(spanableInfo);
        // Without LinkMovementMethod the TextView does not route touches to ClickableSpan, so
        // neither link would open.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        bindClicks();
    }

    private void onAgreeChanged(CompoundButton compoundButton, boolean b) {
        agreed=b;
    }

    private void openAgreement(View view) {

        Intent intent = new Intent(this, YKBrowser.class);
        CommonJumpBean jumpBean = new CommonJumpBean();
        jumpBean.setName("");
        // The browser activity reads the page from the CommonJumpBean stored under the
        // "BANQUANERRORBEAN" key. The empty name leaves its title unset by this screen.
        jumpBean.setUrl("https://h5.tvportal.example/xieyi.html");
        intent.putExtra("BANQUANERRORBEAN", jumpBean);
        startActivity(intent);
        TD.INSTANCE.report(this,"按钮点击","用户协议_按钮被点击",getClassName());
    }

    private void openPrivacy(View view) {
        Intent intent = new Intent(this, YKBrowser.class);
        CommonJumpBean jumpBean = new CommonJumpBean();
        jumpBean.setName("");
        jumpBean.setUrl("https://h5.tvportal.example/mianze.html"
                + "?statistics=" + AppVersionUtil.getStatisticsNo(this));
        intent.putExtra("BANQUANERRORBEAN", jumpBean);
        startActivity(intent);
        TD.INSTANCE.report(this,"按钮点击","免责声明_按钮被点击",getClassName());
    }

    private void bindClicks() {
        RxView.clicks(returnIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onBackClick);
        RxView.clicks(pwdLoginText)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onPwdLoginClick);
        RxView.clicks(codeButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onSendCodeClick);
        RxView.clicks(wxIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onWxLoginClick);
        RxView.clicks(qqIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onQqLoginClick);
        RxView.clicks(loginButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onLoginClick);
    }

    private void onBackClick(Object o) throws Exception {
        TD.INSTANCE.report(this,"按钮点击","返回_按钮被点击",getClassName());
        finish();
    }

    private void onPwdLoginClick(Object o) throws Exception {
        // The screen swaps to password login and finishes itself, so back does not return here.
        startActivity(new Intent(this, LoginActivity.class));
        TD.INSTANCE.report(this,"按钮点击","跳转密码登录_按钮被点击",getClassName());
        finish();
    }

    private void onSendCodeClick(Object o) throws Exception {
        String mobile = phoneInput.getText().toString();
        // Same rule as the login button: the text must be exactly 11 characters long. Anything
        // else only shows the phone hint.
        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            phoneHint.setVisibility(View.VISIBLE);
        }else{
            // The SMS request is made only after the captcha dialog returns a captcha. That value
            // is forwarded to the presenter together with the number.
            new TwoVerificationDialog(this, captcha -> requestPhoneCode(mobile, captcha)).show();
        }
    }

    private void requestPhoneCode(String mobile, String captcha) {
        phoneHint.setVisibility(View.GONE);
        presenter.getPhoneCode(mobile,captcha);
        TD.INSTANCE.report(this,"按钮点击","获取验证码_按钮被点击",getClassName());
    }

    private void onWxLoginClick(Object o) throws Exception {
        if(!agreed){
            TVToast.show(this,"请先阅读并同意用户协议及隐私协议");
            return;
        }
        // This only fetches the WeChat scope and state. The actual auth request is sent later from
        // WxConfig, once the presenter delivers the config.
        presenter.getWxConfig();


        UserMsgUtils.getInstance().loginMsgSave(this, "验证码登录页面-微信登录");

        TD.INSTANCE.report(this,"按钮点击","跳转微信登录_按钮被点击",getClassName());
    }

    private void onQqLoginClick(Object o) throws Exception {
        if(!agreed){
            TVToast.show(this,"请先阅读并同意用户协议及隐私协议");
            return;
        }
        // Like WeChat, the QQ login is launched later from QQConfig, after the presenter returns
        // the scope.
        presenter.getQQConfig();


        UserMsgUtils.getInstance().loginMsgSave(this, "验证码登录页面-QQ登录");

        TD.INSTANCE.report(this,"按钮点击","跳转QQ登录_按钮被点击",getClassName());
    }

    private void onLoginClick(Object o) throws Exception {
        String mobile = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        // The agreement check comes first, so an unchecked box blocks login even when both fields
        // are valid.
        if(!agreed){
            TVToast.show(this,"请先阅读并同意用户协议及隐私协议");
            return;
        }

        if (TextUtils.isEmpty(mobile) || mobile.length() != 11) {
            phoneHint.setVisibility(View.VISIBLE);
        } else {
            phoneHint.setVisibility(View.GONE);
            // The phone hint is cleared before the code is checked. An empty code then shows only
            // the code hint.
            if (TextUtils.isEmpty(code)) {
                codeHint.setVisibility(View.VISIBLE);
            } else {
                codeHint.setVisibility(View.GONE);
                presenter.loginByCode(mobile, code);

                UserMsgUtils.getInstance().loginMsgSave(this, "验证码登录");

                TD.INSTANCE.report(this,"按钮点击","登录_按钮被点击",getClassName());
            }
        }
    }

    Disposable countdownDisposable;

    private void startCountdown() {
        codeButton.setClickable(false);

        final int totalSecond = 60 + 1;
        // intervalRange(0, 61, 0, 1, s) emits t = 0…60, with the first value right away. The label
        // reads 61 - 1 - t: 60s at t = 0, down to 0s at t = 60. After that, completion restores
        // the button.
        countdownDisposable = Flowable.intervalRange(0, totalSecond, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(t -> updateCountdown(totalSecond, t))
                .doOnComplete(this::onCountdownFinish)
                .subscribe();
    }

    private void updateCountdown(int totalSecond, Long t) throws Exception {
        // The gray color is set again on every tick, while onCountdownFinish sets it back to blue.
        // The button therefore looks disabled exactly while clicks are blocked.
        codeButton.setTextColor(ContextCompat.getColor(this,R.color.gray_FF939191));
        codeButton.setText("重新发送" + (totalSecond - 1 - t) + "s");
    }

    private void onCountdownFinish() throws Exception {
        codeButton.setTextColor(ContextCompat.getColor(this,R.color.blue_6EA6E8));
        codeButton.setText("重新发送");
        codeButton.setClickable(true);
    }

    /**
     * Receives the code, state, language and country posted on EventBus after WeChat auth, and
     * passes them unchanged to the presenter. Registration happens in initView.
     */
    @Subscribe
    public void wxLoginEvent(WXLoginEvent wxLoginEvent){
        presenter.loginByWx(wxLoginEvent.getCode(),wxLoginEvent.getState(), wxLoginEvent.getLang(), wxLoginEvent.getCountry());
    }
    Tencent tencent;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The QQ SDK delivers its login result through activity results. Only the login request
        // code is forwarded, and it goes to loginListener.
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
    }
    IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            try {

                // getString/getInt/getLong throw JSONException when a key is missing. Then the
                // exception is printed, the failure shown and QQ login goes no further.
                JSONObject jsonObject = new JSONObject(o.toString());

                String openID = jsonObject.getString("openid");
                String accessToken = jsonObject.getString("access_token");
                String payToken = jsonObject.getString("pay_token");
                String pf = jsonObject.getString("pf");
                String pfkey = jsonObject.getString("pfkey");
                String msg = jsonObject.getString("msg");
                String expiresIn = jsonObject.getString("expires_in");
                int loginCost = jsonObject.getInt("login_cost");
                int queryAuthorityCost = jsonObject.getInt("query_authority_cost");
                int authorityCost = jsonObject.getInt("authority_cost");
                long expiresTime = jsonObject.getLong("expires_time");
                int ret = jsonObject.getInt("ret");
                // The expiry timestamp is formatted by DateUtil, and that string is what reaches
                // the presenter.
                String expiresData = DateUtil.getDateFormatter(expiresTime);
                // The openid and token are stored on tencent before loginWithQq runs, because
                // UnionInfo and UserInfo there are built from tencent.getQQToken().
                tencent.setOpenId(openID);
                tencent.setAccessToken(accessToken, expiresIn);
                loginWithQq(openID, accessToken, expiresData);
            } catch (JSONException e) {
                e.printStackTrace();
                TVToast.show(CodeLoginActivity.this, getString(R.string.loginfail));
            }
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    };



    /**
     * Runs two QQ SDK requests in a fixed nest: the union id first, then user info inside its
     * onComplete. presenter.loginByQQ therefore runs only after both succeed. A JSON failure at
     * either level shows the login-failed toast. onError and onCancel do nothing, so the flow
     * stops there with no message.
     */
    private void loginWithQq(String openID, String accessToken, String expiresData) {

        UnionInfo unionInfo = new UnionInfo(this, tencent.getQQToken());
        unionInfo.getUnionId(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String unionId = jsonObject.getString("unionid");
                    UserInfo userInfo = new UserInfo(CodeLoginActivity.this, tencent.getQQToken());
                    userInfo.getUserInfo(new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            try {
                                JSONObject userInfoJson = new JSONObject(o.toString());
                                String nickName = userInfoJson.getString("nickname");
                                String avatar = userInfoJson.getString("figureurl_qq_2");
                                String gender = userInfoJson.getString("gender");
                                String sex="1";
                                // Maps the QQ gender text to the code sent to the presenter: male
                                // gives "1", female gives "0", and any other value, including an
                                // empty one, gives "-1".
                                if("男".equals(gender)){
                                    sex="1";
                                }else if("女".equals(gender)){
                                    sex="0";
                                }else{
                                    sex="-1";
                                }
                                presenter.loginByQQ(openID, unionId, accessToken, expiresData, nickName, avatar,sex);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                TVToast.show(CodeLoginActivity.this, getString(R.string.loginfail));
                            }
                        }

                        @Override
                        public void onError(UiError uiError) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    TVToast.show(CodeLoginActivity.this, getString(R.string.loginfail));
                }
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void loginView(LoginBean loginBean) {
        // A null bean counts as a failed login. The screen stays open and nothing is cached or
        // posted.
        if(loginBean==null){
            TVToast.show(this,getString(R.string.loginfail));
            return;
        }
        // The bean is cached before the events are posted, so subscribers reacting to LoginOver,
        // RecommendEvent or GetAdvStateEvent can read the new login state.
        UserCacheUtils.getInstance().putLoginBean(loginBean);
        EventBus.getDefault().post(new LoginOver());
        EventBus.getDefault().post(new RecommendEvent());
        EventBus.getDefault().post(new GetAdvStateEvent());
        ActivityUtil.SetPhonePwd(this);
        finish();
    }

    @Override
    public void QQConfig(ThirdPartyConfig qq) {
        //调用qq登录
        tencent.login(this,qq.getScope(),loginListener);
    }

    @Override
    public void WxConfig(ThirdPartyConfig wx) {
        //微信登录请求
        SendAuth.Req req = new SendAuth.Req();
        req.scope = wx.getScope();
        req.state = wx.getState();
        // The request goes through the app-wide WeChat API. The answer comes back asynchronously
        // as a WXLoginEvent, not as a return value.
        TvMainApplication.getWxApi().sendReq(req);
    }

    @Override
    public void sendCodeSuccess() {
        startCountdown();
    }

    @Override
    public String getClassName() {
        return "验证码登录页";
    }
    /**
     * A ClickableSpan that forwards taps to a plain View.OnClickListener. updateDrawState replaces
     * the default link styling without calling super, so the span gets colorPrimary text and no
     * underline.
     */
    class Clickable extends ClickableSpan {
        private  final View.OnClickListener listener;
        Clickable(View.OnClickListener listener){
            this.listener=listener;
        }
        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorPrimary));
        }

    }
}
