/*
 * Password login screen that also starts WeChat and QQ login, all gated by an agreement checkbox.
 * initView registers with EventBus, creates the presenter and the Tencent instance, then wires up
 * the widgets. Password login goes straight to the presenter. WeChat login fetches config, sends
 * an auth request and waits for a WXLoginEvent to call loginByWx. QQ login fetches config, runs
 * tencent.login, and gets the result through onActivityResult into qqListener. It then chains a
 * union-id lookup and a user-info lookup before calling loginByQQ. Each successful path ends in
 * loginView, which caches the user, broadcasts events and closes the screen.
 */
package com.belvinor.mvp.view.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.belvinor.mvp.contract.LoginContract;
import com.belvinor.mvp.presenter.LoginPresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.mvp.view.activity.ykbrowser.YKBrowser;
import com.belvinor.utils.ActivityUtil;
import com.belvinor.utils.UserCacheUtils;
import com.belvinor.utils.UserMsgUtils;
import com.belvinor.weiget.TvTitleBar;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe 登录activity
 */

public class LoginActivity extends TMBaseActivity implements LoginContract.View {

    //perform 注入login_title
    private TvTitleBar titleBar;

    //perform 注入返回view
    ImageView returnView;

    //perform 注入标题
    TextView titleView;

    //perform 注入账号dit
    EditText phoneEdit;

    //perform 注入密码edt
    EditText pwdEdit;

    //perform 注入密码提示line
    TextView pwdHintView;

    //perform 注入账号提示line
    TextView phoneHintView;

    //perform 注入显示密码imageView
    ImageView showPwdView;

    //perform 注入验证码登陆imageView
    ImageView otherCodeView;

    //perform 注入登录button
    Button loginButton;

    //perform 注入用户协议text
    TextView agreementText;

    //perform 注入微信登陆imageview
    ImageView wxLoginView;

    //perform 注入QQ登陆imageview
    ImageView qqLoginView;

    //perform 注入是否阅读checkBox
    private CheckBox readCheckBox;
    /**
     * Mirrors the checkbox state; the password, WeChat and QQ click handlers each check it first
     * and stop with a toast while it is false.
     */
    private boolean agreed = false;

    /**
     * Method references are bound at construction, so the Clickable spans built in initViews reuse
     * these two listener instances.
     */
    private View.OnClickListener userAgreementListener = this::openUserAgreement;
    private View.OnClickListener privacyListener = this::openPrivacyPolicy;

    //判断密码是否显示标志
    boolean pwdVisible;

    /**
     * Created in initView; every click handler and callback that calls it runs after that point.
     */
    LoginContract.Presenter presenter;

    @Override
    public int layoutId() {
        return R.layout.activity_login;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        // Must come before any WXLoginEvent can arrive, or wxLoginEvent would miss the WeChat
        // result; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        // The presenter reports results back through the LoginContract.View callbacks on this
        // activity: loginView, QQConfig and WxConfig.
        presenter = new LoginPresenter(this, this);

        //QQ登陆注册
        tencent = Tencent.createInstance(Const.getQQAPPID(), TvMainApplication.APPLICTIONCONTEXT);

        // Runs after the Tencent instance exists, because the QQ click flow ends in QQConfig,
        // which uses tencent.
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Perform 初始化控件
     */
    private void initViews() {
        //返回按钮初始化
        titleBar = findViewById(R.id.login_title);
        // The back arrow and the title are child views of the custom title bar, not separate
        // layout ids.
        returnView = titleBar.getIvReturn();

        //标题初始化
        titleView = titleBar.getTvTitle();
        titleView.setText("密码登录");

        //账号edt
        phoneEdit = findViewById(R.id.login_phone_et);
        //密码edit
        pwdEdit = findViewById(R.id.login_pwd_et);

        //密码提示line
        pwdHintView = findViewById(R.id.login_pwd_et_hint);
        //账号提示line
        phoneHintView = findViewById(R.id.login_phone_et_hint);

        //显示密码
        showPwdView = findViewById(R.id.login_show_pwd_iv);

        //跳转验证码登陆
        otherCodeView = findViewById(R.id.login_other_code);

        //登录button
        loginButton = findViewById(R.id.login_btn);

        //用户协议位置text
        agreementText = findViewById(R.id.login_user_xieyi);

        //微信登陆imageView
        wxLoginView = findViewById(R.id.login_other_wx);
        //qq登陆imageview
        qqLoginView = findViewById(R.id.login_other_qq);

        // The listener only copies the checked state into agreed; nothing is validated here.
        readCheckBox = findViewById(R.id.login_read_cb);
        readCheckBox.setOnCheckedChangeListener(this::onAgreeChecked);
        // A transparent highlight hides the selection background that LinkMovementMethod would
        // otherwise draw behind a tapped span.
        agreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        String privacyText1 = "我已阅读并接受《用户使用协议》和《隐私政策》";
        // The offsets are hard-coded indexes into privacyText1, so they must change whenever that
        // text changes. Span 7 to 15 (end exclusive) covers 《用户使用协议》 including its brackets. Span
        // 16 to 22 covers 《隐私政策》, which ends at the string's length of 22.
        int userAgreementStart = 7;
        int userAgreementEnd = 15;
        int privacyStart = 16;
        int privacyEnd = 22;
        SpannableString builder = new SpannableString(privacyText1);
        // Each clickable span forwards its tap to one of the two listener fields, which open the
        // agreement page or the privacy page.
        builder.setSpan(new Clickable(userAgreementListener), userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new Clickable(privacyListener), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_6EA6E8)), userAgreementStart, userAgreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.blue_6EA6E8)), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(builder);
        // Without LinkMovementMethod the TextView does not dispatch touches to ClickableSpan, so
        // neither link would respond.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        //绑定多种事件
        bindClicks();
    }

    /**
     * Bound as the checkbox listener in initViews.
     */
    private void onAgreeChecked(CompoundButton buttonView, boolean isChecked) {
        agreed = isChecked;
    }

    private void openUserAgreement(View v) {
        Intent intent = new Intent(this, YKBrowser.class);
        // YKBrowser reads the page to show from the CommonJumpBean stored under the
        // BANQUANERRORBEAN extra.
        CommonJumpBean errorBean = new CommonJumpBean();
        errorBean.setName("");
        errorBean.setUrl("https://h5.sitehost.example/xieyi.html");
        intent.putExtra("BANQUANERRORBEAN", errorBean);
        startActivity(intent);
        TD.INSTANCE.report(this, "按钮点击", "用户协议_按钮被点击", getClassName());
    }

    private void openPrivacyPolicy(View v) {
        Intent intent = new Intent(this, YKBrowser.class);
        CommonJumpBean errorBean = new CommonJumpBean();
        errorBean.setName("");
        // The privacy URL carries the app's statistics number from AppVersionUtil as a query
        // parameter.
        errorBean.setUrl("https://h5.sitehost.example/mianze.html?statistics=" + AppVersionUtil.getStatisticsNo(this));
        intent.putExtra("BANQUANERRORBEAN", errorBean);
        startActivity(intent);
        TD.INSTANCE.report(this, "按钮点击", "免责声明_按钮被点击", getClassName());
    }

    /**
     * Perform 控件绑定事件
     */
    private void bindClicks() {
        //返回事件
        RxView.clicks(returnView).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onBackClick);

        //跳 验证码登陆页
        RxView.clicks(otherCodeView).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onCodeLoginClick);

        //登录
        RxView.clicks(loginButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onLoginClick);

        //微信登陆
        RxView.clicks(wxLoginView).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onWxLoginClick);

        //QQ登陆
        RxView.clicks(qqLoginView).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onQqLoginClick);

        //显示密码
        RxView.clicks(showPwdView).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(this::onTogglePwdClick);
    }

    /**
     * Perform
     *
     * @param o 返回
     */
    private void onBackClick(Object o) throws Exception {
        TD.INSTANCE.report(this, "按钮点击", "返回_按钮被点击", getClassName());
        // Closes only this screen; no login state is touched.
        finish();
    }

    /**
     * Perform 跳转验证码登陆
     */
    private void onCodeLoginClick(Object o) throws Exception {
        Intent intent = new Intent(this, CodeLoginActivity.class);
        startActivity(intent);
        TD.INSTANCE.report(this, "按钮点击", "跳转验证码登录_按钮被点击", getClassName());
        // Finishing after the launch replaces this screen with the code-login screen, so back from
        // there does not return here.
        finish();
    }

    /**
     * Perform 登陆
     *
     * @param o 点击事件
     * @throws Exception 抛异常
     */
    private void onLoginClick(Object o) throws Exception {
        String chPhone = String.valueOf(phoneEdit.getText());
        String chPwd = String.valueOf(pwdEdit.getText());

        // The checks run in a fixed order: agreement, then phone, then password. Each failure
        // shows its own feedback and stops before any request is made.
        if (!agreed) {
            TVToast.show(this, "请先阅读并同意用户协议及隐私协议");
            return;
        }
        // The phone check tests only length. "1380013800" (10 characters) shows the phone hint;
        // any 11-character string passes.
        if (TextUtils.isEmpty(chPhone) || chPhone.length() != 11) {
            phoneHintView.setVisibility(View.VISIBLE);
            return;
        }

        // The hint is cleared only once the phone passes, so a corrected entry hides the earlier
        // warning.
        phoneHintView.setVisibility(View.GONE);

        if (TextUtils.isEmpty(chPwd)) {
            pwdHintView.setVisibility(View.VISIBLE);
            return;
        }

        pwdHintView.setVisibility(View.GONE);
        // The result comes back asynchronously through loginView.
        presenter.loginByPwd(chPhone, chPwd);
        UserMsgUtils.getInstance().loginMsgSave(this, "用户名密码登录");
        TD.INSTANCE.report(this, "按钮点击", "登录_按钮被点击", getClassName());
    }

    /**
     * Perform 微信登陆
     *
     * @param o 点击事件
     * @throws Exception 捕获异常
     */
    private void onWxLoginClick(Object o) throws Exception {
        if (!agreed) {
            TVToast.show(this, "请先阅读并同意用户协议及隐私协议");
            return;
        }
        // Only requests config; the actual WeChat request is sent later in WxConfig when the
        // presenter returns the scope and state.
        presenter.getWxConfig();
        UserMsgUtils.getInstance().loginMsgSave(this, "用户名密码登录页面-微信登录");
        TD.INSTANCE.report(this, "按钮点击", "跳转微信登录_按钮被点击", getClassName());
    }

    /**
     * Perform QQ登陆
     *
     * @param o object
     * @throws Exception 捕获异常
     */
    private void onQqLoginClick(Object o) throws Exception {
        if (!agreed) {
            TVToast.show(this, "请先阅读并同意用户协议及隐私协议");
            return;
        }
        // The presenter answers through QQConfig, which starts tencent.login.
        presenter.getQQConfig();
        UserMsgUtils.getInstance().loginMsgSave(this, "用户名密码登录页面-QQ登录");
        TD.INSTANCE.report(this, "按钮点击", "跳转QQ登录_按钮被点击", getClassName());
    }

    /**
     * Perform 切换密码是否可见
     *
     * @param o 点击事件
     * @throws Exception 捕获异常
     */
    private void onTogglePwdClick(Object o) throws Exception {
        // pwdVisible starts false. The first tap switches to HideReturnsTransformationMethod,
        // showing plain text with the can_eye icon, and the next tap masks it again.
        if (pwdVisible) {
            //隐藏密码
            pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPwdView.setImageResource(R.drawable.cant_eye);
        } else {
            pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwdView.setImageResource(R.drawable.can_eye);
        }
        pwdVisible = !pwdVisible;
        TD.INSTANCE.report(this, "按钮点击", "密码可见_按钮被点击", getClassName());
    }

    /**
     * Perform 监听微信登陆返回
     *
     * @param event 微信登陆行为
     */
    @Subscribe
    public void wxLoginEvent(WXLoginEvent event) {
        // Posted by whatever handles the WeChat auth response. The code, state, language and
        // country are passed unchanged to the presenter.
        String wechatCode = event.getCode();
        String wechatState = event.getState();
        String wechatLang = event.getLang();
        String wechatCountry = event.getCountry();
        presenter.loginByWx(wechatCode, wechatState, wechatLang, wechatCountry);
    }

    @Override
    public void loginView(LoginBean loginBean) {
        // A null bean ends silently: nothing is cached, no events are posted and the screen stays
        // open.
        if (loginBean == null) {
            return;
        }
        //登陆成功后存储用户信息
        UserCacheUtils.getInstance().putLoginBean(loginBean);
        // These broadcasts let other subscribers refresh login-dependent state. They are posted
        // after the bean is cached, so handlers that read the cache see the new user.
        EventBus.getDefault().post(new LoginOver());
        EventBus.getDefault().post(new RecommendEvent());

        EventBus.getDefault().post(new GetAdvStateEvent());

        ActivityUtil.SetPhonePwd(this);
        // Finishing here is the exit point for all three login paths.
        finish();
    }

    @Override
    public void QQConfig(ThirdPartyConfig thirdPartyConfig) {
        // The QQ SDK returns its result to onActivityResult, which forwards it to qqListener.
        tencent.login(this, thirdPartyConfig.getScope(), qqListener);
    }

    @Override
    public void WxConfig(ThirdPartyConfig thirdPartyConfig) {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = thirdPartyConfig.getScope();
        req.state = thirdPartyConfig.getState();
        // The response does not come back here; it comes back as a WXLoginEvent handled by
        // wxLoginEvent.
        TvMainApplication.getWxApi().sendReq(req);
    }

    Tencent tencent;
    /**
     * Receives the QQ login result. Because getString and getInt throw JSONException on a missing
     * key, any absent field lands in the catch and shows the login-failed toast.
     */
    IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            try {
                JSONObject jsonObject = new JSONObject(o.toString());
                String openid = jsonObject.getString("openid");
                String accessToken = jsonObject.getString("access_token");
                String payToken = jsonObject.getString("pay_token");
                String pf = jsonObject.getString("pf");
                String pfKey = jsonObject.getString("pfkey");
                String msg = jsonObject.getString("msg");
                String expiresTime = jsonObject.getString("expires_in");
                int loginCost = jsonObject.getInt("login_cost");
                int queryAuthorityCost = jsonObject.getInt("query_authority_cost");
                int authorityCost = jsonObject.getInt("authority_cost");
                int ret = jsonObject.getInt("ret");
                long expiresTimeMills = jsonObject.getLong("expires_time");
                // expires_time is converted to a formatted date string, and that string is what is
                // sent to the server with the QQ login.
                String fDate = DateUtil.getDateFormatter(expiresTimeMills);
                //设置openId
                tencent.setOpenId(openid);
                //设置accessToken以及过期时间
                tencent.setAccessToken(accessToken, expiresTime);
                //获取用户信息
                fetchQqUserInfo(openid, accessToken, fDate);
            } catch (JSONException e) {
                e.printStackTrace();
                // onError and onCancel below are empty, so only a parse failure gives the user
                // feedback.
                TVToast.show(LoginActivity.this, getString(R.string.loginfail));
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
     * Runs two nested QQ SDK calls, the union id and then the user profile, both using the token
     * set in onComplete. Only when both succeed does it call presenter.loginByQQ. A JSON failure
     * at either level shows the login-failed toast; SDK errors and cancels end silently.
     */
    private void fetchQqUserInfo(String openid, String accessToken, String fDate) {
        UnionInfo fetchQqUnionId = new UnionInfo(this, tencent.getQQToken());
        fetchQqUnionId.getUnionId(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String unionId = jsonObject.getString("unionid");
                    UserInfo userInfo = new UserInfo(LoginActivity.this, tencent.getQQToken());
                    userInfo.getUserInfo(new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            try {
                                JSONObject jsonObject = new JSONObject(o.toString());
                                String nickName = jsonObject.getString("nickname");
                                String headImgUrl = jsonObject.getString("figureurl_qq_2");
                                String sex = jsonObject.getString("gender");
                                // Maps QQ's gender text to the server code: "男" becomes "1", "女"
                                // becomes "0", and anything else, including an empty value,
                                // becomes "-1".
                                sex = "男".equals(sex) ? "1" : "女".equals(sex) ? "0" : "-1";
                                //QQ登陆
                                presenter.loginByQQ(openid, unionId, accessToken, fDate, nickName, headImgUrl, sex);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                TVToast.show(LoginActivity.this, getString(R.string.loginfail));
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
                    TVToast.show(LoginActivity.this, getString(R.string.loginfail));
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
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the QQ login request code is routed to the Tencent SDK, which parses the result and
        // calls qqListener.
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data,
                    qqListener);
        }
    }

    @Override
    public String getClassName() {
        return "登录页";
    }

    /**
     * Wraps a plain click listener as a span. updateDrawState does not call super, so the default
     * link underline is never applied and the paint color is set to colorPrimary.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener listener;

        Clickable(View.OnClickListener listener) {
            this.listener = listener;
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
