/*
 * Shows a one-tap login screen that offers the sign-in method stored under login_status as the
 * main button and the other methods as icons, and runs QQ and WeChat sign-in. QQ and WeChat taps
 * are refused until the agreement checkbox sets agreed; after that the presenter is asked for a
 * third-party config, which the contract hands back through QQConfig or WxConfig. A QQ result
 * enters through onActivityResult into qqLoginListener, then goes through a unionid and profile
 * lookup before presenter.loginByQQ. A WeChat result is picked up as a WXLoginEvent from the
 * EventBus and goes to presenter.loginByWx. loginView takes the resulting LoginBean, caches it,
 * posts the login events and closes the screen.
 */
package com.belvinor.mvp.view.activity;

import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.commonlib.utils.AppVersionUtil;
import com.commonlib.utils.DateUtil;
import com.commonlib.utils.ImageUtils;
import com.commonlib.utils.PreferencesUtil;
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
import com.belvinor.mvp.contract.OtherLoginContract;
import com.belvinor.mvp.presenter.OtherLoginPresenter;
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

public class OtherLoginActivity extends TMBaseActivity implements OtherLoginContract.View {
    private OtherLoginContract.Presenter presenter;
    /**
     * Mirrors the agreement checkbox and starts false, so QQ and WeChat login are refused until
     * the user ticks the box; the phone login path never reads it.
     */
    private boolean agreed = false;
    private TvTitleBar titleBar;
    ImageView returnView;
    private CheckBox readCheckBox;

    /**
     * Icons for the other sign-in methods; initView hides the one that the main button already
     * offers for the stored login_status.
     */
    ImageView codeLoginView, wxLoginView, qqLoginView, avatarView;

    TextView titleView, agreementView, nickNameView;
    /**
     * Tencent SDK handle for QQ login; qqLoginListener sets its openid and access token before
     * UnionInfo and UserInfo are built from getQQToken.
     */
    Tencent tencent;
    Button loginButton;

    @Override
    public int layoutId() {
        return R.layout.activity_other_login;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        // Registers for WXLoginEvent and is paired with the unregister in onDestroy; EventBus
        // throws if the same subscriber registers twice.
        EventBus.getDefault().register(this);
        presenter = new OtherLoginPresenter(this, this);
        // Created before any click handler can reach QQConfig or onActivityResult, both of which
        // use it.
        tencent = Tencent.createInstance(Const.getQQAPPID(), TvMainApplication.APPLICTIONCONTEXT);
        initViews();

        String login_status = PreferencesUtil.getInstance().getString("login_status");
        String avatar = PreferencesUtil.getInstance().getString("avatar");
        if (!TextUtils.isEmpty(avatar)) {
            ImageUtils.showImageCustomRound(this, avatarView, avatar, R.drawable.user_head, 180);
        }
        // The avatar and nickname come from preferences saved by an earlier login; a missing
        // nickname is shown as blank text.
        String nickName = PreferencesUtil.getInstance().getString("nickName");
        String nickNameStr = TextUtils.isEmpty(nickName) ? "" : nickName;
        nickNameView.setText(nickNameStr);
        // Chooses the main button from the last method used, each bound with a one-second
        // throttle. For example, login_qq hides the QQ icon, labels the button for QQ and binds it
        // to onQqButtonClick. login_pwd and any unrecognised value behave exactly like
        // login_phone.
        switch (login_status) {
            /**
             * 手机号登录
             */
            case "login_phone": {
                codeLoginView.setVisibility(View.GONE);
                loginButton.setText("手机号登录");
                //手机号点击事件
                RxView.clicks(loginButton).throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(this::onPhoneLoginClick);
                break;
            }
            case "login_qq": {
                qqLoginView.setVisibility(View.GONE);
                loginButton.setText("QQ登录");
                //qq点击事件
                RxView.clicks(loginButton).throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(this::onQqButtonClick);
                break;
            }
            case "login_wx": {
                wxLoginView.setVisibility(View.GONE);
                loginButton.setText("微信登录");
                //微信点击事件
                RxView.clicks(loginButton).throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(this::onWxButtonClick);
                break;
            }
            case "login_pwd": {
                codeLoginView.setVisibility(View.GONE);
                loginButton.setText("手机号登录");
                //手机号点击事件
                RxView.clicks(loginButton).throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(this::onPhoneLoginClick);
                break;
            }
            default: {
                codeLoginView.setVisibility(View.GONE);
                loginButton.setText("手机号登录");
                //手机号点击事件
                RxView.clicks(loginButton).throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(this::onPhoneLoginClick);
                break;
            }
        }
    }

    /**
     * Same steps as onQqIconClick: a toast and return unless agreed, otherwise it requests the QQ
     * config, saves the entry point through loginMsgSave and reports the tap.
     */
    private void onQqButtonClick(Object o) throws Exception {
        if (!agreed) {
            TVToast.show(this,  "请先阅读并同意用户协议及隐私协议");
            return;
        }
        presenter.getQQConfig();
        UserMsgUtils.getInstance().loginMsgSave(this, "第三方登录页面-QQ登录");
        TD.INSTANCE.report(this,"按钮点击","QQ登录_按钮被点击",getClassName());
    }

    /**
     * WeChat counterpart of onQqButtonClick, with the same agreement gate, and identical to
     * onWxIconClick.
     */
    private void onWxButtonClick(Object o) throws Exception {
        if (!agreed) {
            TVToast.show(this,  "请先阅读并同意用户协议及隐私协议");
            return;
        }

        presenter.getWxConfig();
        UserMsgUtils.getInstance().loginMsgSave(this, "第三方登录页面-微信登录");
        TD.INSTANCE.report(this,"按钮点击","微信登录_按钮被点击",getClassName());
    }

    private void initViews() {
        titleBar = findViewById(R.id.other_login_title);
        returnView = titleBar.getIvReturn();
        titleView = titleBar.getTvTitle();
        titleView.setText("一键登录");
        avatarView = findViewById(R.id.other_login_icon);
        nickNameView = findViewById(R.id.other_login_nickName);
        loginButton = findViewById(R.id.other_login_login);
        agreementView = findViewById(R.id.other_login_user_xieyi);
        codeLoginView = findViewById(R.id.other_login_other_code);
        wxLoginView = findViewById(R.id.other_login_other_wx);
        qqLoginView = findViewById(R.id.other_login_other_qq);
        readCheckBox = findViewById(R.id.other_login_read_cb);
        // The listener is the only place agreed changes, so the flag always follows the box.
        readCheckBox.setOnCheckedChangeListener(this::onAgreeChanged);
        //其它方式登录按钮，点击跳转手机号
        RxView.clicks(codeLoginView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onPhoneLoginClick);
        //qq图标点击事件
        RxView.clicks(qqLoginView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onQqIconClick);
        //微信图标点击事件
        RxView.clicks(wxLoginView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onWxIconClick);
        //点击文字单独处理
        SpannableString spannable = new SpannableString("我已阅读并接受《用户使用协议》和《隐私政策》");
        //需要点击的位置
        spannable.setSpan(new Clickable(userAgreementListener), 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Offsets index the 22-character sentence above. Range 7 to 15 covers 《用户使用协议》 at
        // characters 7 to 14, because the end is exclusive, and range 16 to 22 covers 《隐私政策》.
        // Editing the sentence means recomputing both ranges here and in the colour spans below.
        spannable.setSpan(new Clickable(privacyListener), 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int blueColorID = ContextCompat.getColor(this, R.color.blue_6EA6E8);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(blueColorID);
        spannable.setSpan(colorSpan, 7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(blueColorID);
        spannable.setSpan(colorSpan1, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementView.setText(spannable);
        //让文字中的ClickableSpan能响应点击
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());
        // The back arrow only reports and finishes; as with every button here, throttleFirst drops
        // repeat taps within one second.
        RxView.clicks(returnView).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onBackClick);
    }

    private void onAgreeChanged(CompoundButton compoundButton, boolean b) {
        agreed = b;
    }

    /**
     * Opens code login and finishes this screen, so this screen is not left on the stack behind
     * it; no agreement check applies on this path.
     */
    private void onPhoneLoginClick(Object o) throws Exception {
        TD.INSTANCE.report(this,"按钮点击","手机号登录_按钮被点击",getClassName());
        startActivity(new Intent(this, CodeLoginActivity.class));
        finish();
    }

    private void onQqIconClick(Object o) throws Exception {
        if (!agreed) {
            TVToast.show(this,  "请先阅读并同意用户协议及隐私协议");
            return;
        }
        presenter.getQQConfig();
        UserMsgUtils.getInstance().loginMsgSave(this, "第三方登录页面-QQ登录");
        TD.INSTANCE.report(this,"按钮点击","QQ登录_按钮被点击",getClassName());
    }

    private void onWxIconClick(Object o) throws Exception {
        if (!agreed) {
            TVToast.show(this,  "请先阅读并同意用户协议及隐私协议");
            return;
        }
        presenter.getWxConfig();
        UserMsgUtils.getInstance().loginMsgSave(this, "第三方登录页面-微信登录");
        TD.INSTANCE.report(this,"按钮点击","微信登录_按钮被点击",getClassName());
    }

    private void onBackClick(Object o) throws Exception {
        TD.INSTANCE.report(this,"按钮点击","返回_按钮被点击",getClassName());
        finish();
    }

    /**
     * 使用协议
     */
    private View.OnClickListener userAgreementListener = (v) -> {
        // Opens YKBrowser on the user agreement page, which is passed as a CommonJumpBean under
        // the BANQUANERRORBEAN extra with an empty name.
        Intent intent = new Intent(this, YKBrowser.class);
        CommonJumpBean commonJumpBean = new CommonJumpBean() ;
        commonJumpBean.setName("");
        commonJumpBean.setUrl("https://h5.provider.example/xieyi.html");
        intent.putExtra("BANQUANERRORBEAN", commonJumpBean );
        startActivity(intent);
        TD.INSTANCE.report(this,"按钮点击","用户协议_按钮被点击",getClassName());
    };
    /**
     * 免责声明
     */
    private View.OnClickListener privacyListener = (v) -> {
        Intent intent = new Intent(this, YKBrowser.class);
        CommonJumpBean commonJumpBean = new CommonJumpBean() ;
        commonJumpBean.setName("");
        // Unlike the agreement page, this address gets the app's statistics number appended as a
        // query parameter.
        commonJumpBean.setUrl("https://h5.provider.example/mianze.html?statistics=" + AppVersionUtil.getStatisticsNo(this));
        intent.putExtra("BANQUANERRORBEAN", commonJumpBean );
        startActivity(intent);
        TD.INSTANCE.report(this,"按钮点击","免责声明_按钮被点击",getClassName());
    };

    /**
     * 微信登录eventbus
     *
     * @param wxLoginEvent
     */
    @Subscribe
    public void wxLoginEvent(WXLoginEvent wxLoginEvent) {
        // Passes the code, state, language and country from the WeChat event unchanged to the
        // presenter.
        presenter.loginByWx(wxLoginEvent.getCode(), wxLoginEvent.getState(),
                wxLoginEvent.getLang(), wxLoginEvent.getCountry());
    }

    @Override
    public void loginView(LoginBean loginBean) {
        // A null bean counts as a failed login, so only a toast is shown and the screen stays open
        // for another try.
        if (loginBean == null) {
            TVToast.show(this, getString(R.string.loginfail));
        } else {
            // The user is cached before the three events are posted, so any subscriber that reads
            // the cache during delivery already finds the new login.
            UserCacheUtils.getInstance().putLoginBean(loginBean);
            EventBus.getDefault().post(new LoginOver());
            EventBus.getDefault().post(new RecommendEvent());
            //获取广告展示
            EventBus.getDefault().post(new GetAdvStateEvent());
            ActivityUtil.SetPhonePwd(this);
            finish();
        }
    }

    /**
     * Second QQ stage: fetches the unionid and, nested in that callback, the profile, so
     * presenter.loginByQQ runs only after both responses parse.
     */
    private void loginByQqInfo(String openId, String accessToken, String expireDate) {
        UnionInfo qqUnionInfo = new UnionInfo(this, tencent.getQQToken());
        qqUnionInfo.getUnionId(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    JSONObject json = new JSONObject(response.toString());
                    // org.json getString throws when the key is absent, so a response without
                    // unionid ends with the login-failed toast.
                    String unionid = json.getString("unionid");

                    UserInfo qquserInfo = new UserInfo(OtherLoginActivity.this, tencent.getQQToken());
                    qquserInfo.getUserInfo(new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            try {
                                JSONObject json1 = new JSONObject(o.toString());
                                String nickname = json1.getString("nickname");
                                String figureurl_qq_2 = json1.getString("figureurl_qq_2");
                                String gender = json1.getString("gender");
                                String sex;
                                // Maps the profile gender to the sex code passed to loginByQQ: 男
                                // gives "1", 女 gives "0", and anything else, including an empty
                                // value, gives "-1".
                                if ("男".equals(gender)) {
                                    sex = "1";
                                } else if ("女".equals(gender)) {
                                    sex = "0";
                                } else {
                                    sex = "-1";
                                }
                                presenter.loginByQQ(openId, unionid, accessToken, expireDate, nickname, figureurl_qq_2, sex);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                TVToast.show(OtherLoginActivity.this, getString(R.string.loginfail));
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
                    TVToast.show(OtherLoginActivity.this, getString(R.string.loginfail));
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
    public void QQConfig(ThirdPartyConfig thirdPartyConfig) {
        // Starts QQ login with the scope from the config; the result is routed through
        // onActivityResult below into qqLoginListener.
        tencent.login(this, thirdPartyConfig.getScope(), qqLoginListener);
    }

    @Override
    public void WxConfig(ThirdPartyConfig thirdPartyConfig) {
        // Sends a WeChat authorization request with the configured scope and state; nothing here
        // waits for the answer, which this activity picks up in wxLoginEvent.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = thirdPartyConfig.getScope();
        req.state = thirdPartyConfig.getState();
        TvMainApplication.getWxApi().sendReq(req);
    }

    /**
     * First QQ stage: parses the login response, where each field read must be present, because a
     * missing key throws JSONException and ends with the failure toast.
     */
    IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            String openid, access_token, pay_token, pf, pfkey, msg, expires_in, payTimeString;
            int login_cost, query_authority_cost, authority_cost, ret;
            long expires_time;
            try {
                JSONObject json = new JSONObject(response.toString());
                openid = json.getString("openid");
                access_token = json.getString("access_token");
                pay_token = json.getString("pay_token");
                pf = json.getString("pf");
                pfkey = json.getString("pfkey");
                msg = json.getString("msg");
                expires_in = json.getString("expires_in");
                login_cost = json.getInt("login_cost");
                query_authority_cost = json.getInt("query_authority_cost");
                authority_cost = json.getInt("authority_cost");
                expires_time = json.getLong("expires_time");
                ret = json.getInt("ret");
                // expires_time is formatted by DateUtil into the expiry string handed on, while
                // the raw expires_in string goes to setAccessToken.
                payTimeString = DateUtil.getDateFormatter(expires_time);
                // The openid and token must be set before loginByQqInfo, because it builds
                // UnionInfo and UserInfo from tencent.getQQToken().
                tencent.setOpenId(openid);
                tencent.setAccessToken(access_token, expires_in);
                loginByQqInfo(openid, access_token, payTimeString);

            } catch (JSONException e) {
                e.printStackTrace();
                TVToast.show(OtherLoginActivity.this, getString(R.string.loginfail));
            }
        }


        @Override
        public void onError(UiError uiError) {


        }

        @Override
        public void onCancel() {


        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ登录的请求码
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }
    }

    /**
     * 实现该方法，点击相对应的位置会执行相应的操作
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    @Override
    public String getClassName() {
        // Page name attached to every TD report from this screen.
        return "第三方登录页面";
    }
}
