/*
 * QQ binding runs as a chain of steps. getQQConfig answers through QQConfig, which starts the
 * Tencent login. The login result comes back through onActivityResult into qqListener, which
 * stores the token on the Tencent instance. bindQqInfo then fetches the union id, then the
 * profile, and finally calls presenter.bindQQ. WeChat binding sends a SendAuth request built in
 * WxConfig and resumes when a WXLoginEvent arrives over EventBus, which calls bindWx. Either bind
 * result redraws the rows from preferences and posts LoginOver, and the EventBus registration made
 * in initView is removed in onDestroy.
 */
package com.belvinor.mvp.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.commonlib.utils.DateUtil;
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
import com.belvinor.eventbus.LoginOver;
import com.belvinor.eventbus.WXLoginEvent;
import com.belvinor.mvp.bean.ThirdPartyConfig;
import com.belvinor.mvp.contract.BindAccountContract;
import com.belvinor.mvp.presenter.BindAccountPresenter;
import com.belvinor.mvp.view.activity.base.TMBaseActivity;
import com.belvinor.weiget.TvTitleBar;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe 账号绑定页: binds QQ and WeChat to the signed-in account (UserInfoActivity opens it). A
 * row shows the bound nickname, "已绑定" or "未绑定" from the stored qqStatus/wechatStatus; a tap
 * on an unbound row runs the same QQ and WeChat authorisation as the login screens, then binds
 * through BindAccountPresenter.
 */
public class BindAccountActivity extends TMBaseActivity implements BindAccountContract.View {

    private BindAccountContract.Presenter presenter;
    private RelativeLayout qqLayout;
    private RelativeLayout wxLayout;
    private TextView qqText;
    private TextView wxText;
    /**
     * The whole listener chain shares this one instance: login, setOpenId/setAccessToken and
     * getQQToken all act on it, so the token set in qqListener is the one UnionInfo and UserInfo
     * use.
     */
    Tencent tencent;

    @Override
    public int layoutId() {
        return R.layout.activity_bind_account;
    }

    @Override
    public void initView() {
        // WXLoginEvent carries the WeChat authorisation back here, as on the login screens.
        EventBus.getDefault().register(this);
        presenter = new BindAccountPresenter(this, this);
        // Created before any click handler is wired, since QQConfig and the listeners use it
        // without a null check.
        tencent = Tencent.createInstance(Const.getQQAPPID(), TvMainApplication.APPLICTIONCONTEXT);

        TvTitleBar titleBar = findViewById(R.id.bind_account_title);
        titleBar.getTvTitle().setText("账号绑定");
        qqLayout = findViewById(R.id.bind_account_qq);
        qqText = findViewById(R.id.bind_account_qq_tv);
        wxLayout = findViewById(R.id.bind_account_wx);
        wxText = findViewById(R.id.bind_account_wx_tv);
        // The rows are filled from the stored states alone before clicks are wired; opening the
        // page makes no server call for them.
        showBindStates();

        RxView.clicks(titleBar.getIvReturn()).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onBackClick);
        // throttleFirst lets through one tap per second, so a double tap does not start two
        // authorisations.
        RxView.clicks(qqLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onQqClick);
        RxView.clicks(wxLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onWxClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops later WXLoginEvents from reaching a page that is already destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void showBindStates() {
        qqText.setText(bindState(PreferencesUtil.getInstance().getInt("qqStatus"),
                PreferencesUtil.getInstance().getString("qqNickName")));
        wxText.setText(bindState(PreferencesUtil.getInstance().getInt("wechatStatus"),
                PreferencesUtil.getInstance().getString("wxNickName")));
    }

    /**
     * Only status 1 counts as bound. For example, status 1 with nickname "Tom" shows "Tom", status
     * 1 with an empty nickname shows "已绑定", and status 0 or 2 shows "未绑定".
     */
    private String bindState(int status, String nickName) {
        if (status != 1) {
            return "未绑定";
        }
        return TextUtils.isEmpty(nickName) ? "已绑定" : nickName;
    }

    private void onBackClick(Object o) throws Exception {
        // The click is reported with this page's class name before the page closes.
        TD.INSTANCE.report(this, "按钮点击", "返回_按钮被点击", getClassName());
        finish();
    }

    private void onQqClick(Object o) throws Exception {
        // An account that is already bound stops here with a toast, so neither the config request
        // nor the click report is made.
        if (PreferencesUtil.getInstance().getInt("qqStatus") == 1) {
            TVToast.show(this, "QQ已绑定");
            return;
        }
        // This only asks for the config; the QQ login itself starts later, in QQConfig, when the
        // presenter answers.
        presenter.getQQConfig();
        TD.INSTANCE.report(this, "按钮点击", "绑定QQ_按钮被点击", getClassName());
    }

    private void onWxClick(Object o) throws Exception {
        if (PreferencesUtil.getInstance().getInt("wechatStatus") == 1) {
            TVToast.show(this, "微信已绑定");
            return;
        }
        presenter.getWxConfig();
        TD.INSTANCE.report(this, "按钮点击", "绑定微信_按钮被点击", getClassName());
    }

    @Subscribe
    public void wxLoginEvent(WXLoginEvent event) {
        // Passes the code, state, language and country from the WeChat callback straight to
        // bindWx.
        presenter.bindWx(event.getCode(), event.getState(), event.getLang(), event.getCountry());
    }

    @Override
    public void QQConfig(ThirdPartyConfig config) {
        // The scope comes from the server config. The result does not come back as a return value;
        // it arrives through onActivityResult and qqListener.
        tencent.login(this, config.getScope(), qqListener);
    }

    @Override
    public void WxConfig(ThirdPartyConfig config) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = config.getScope();
        req.state = config.getState();
        // sendReq only hands the request to WeChat; the answer comes back later as a WXLoginEvent.
        TvMainApplication.getWxApi().sendReq(req);
    }

    @Override
    public void bindQQView() {
        showBindStates();
        // MoreFragment redraws its red dot from the bind states on LoginOver.
        EventBus.getDefault().post(new LoginOver());
    }

    @Override
    public void bindWxView() {
        // Same refresh as after a QQ bind.
        showBindStates();
        EventBus.getDefault().post(new LoginOver());
    }

    /**
     * The QQ authorisation result, read as on the login screens; its token then fetches the union
     * id and the profile that bindQQ sends.
     */
    IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            try {
                JSONObject json = new JSONObject(o.toString());
                // Each getString throws a JSONException when its key is missing; that lands in the
                // catch below and shows the bind-failure toast.
                String openId = json.getString("openid");
                String accessToken = json.getString("access_token");
                String expiresIn = json.getString("expires_in");
                // expires_time is read as a long and formatted by DateUtil, and bindQQ receives
                // this text rather than expires_in.
                String expiresDate = DateUtil.getDateFormatter(json.getLong("expires_time"));
                tencent.setOpenId(openId);
                // bindQqInfo reads the credentials back from this instance through getQQToken, so
                // the openid and token must be set before it runs.
                tencent.setAccessToken(accessToken, expiresIn);
                bindQqInfo(openId, accessToken, expiresDate);
            } catch (JSONException e) {
                e.printStackTrace();
                TVToast.show(BindAccountActivity.this, getString(R.string.bindfail));
            }
        }

        // A QQ error or cancel ends silently: nothing is shown and no bind is attempted.
        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    };

    private void bindQqInfo(String openId, String accessToken, String expiresDate) {
        // The union id is fetched first, and the profile only inside its success callback, so
        // bindQQ runs only after both have arrived. An error, cancel or JSON failure at either
        // step stops the chain.
        UnionInfo unionInfo = new UnionInfo(this, tencent.getQQToken());
        unionInfo.getUnionId(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                try {
                    String unionId = new JSONObject(o.toString()).getString("unionid");
                    UserInfo userInfo = new UserInfo(BindAccountActivity.this, tencent.getQQToken());
                    userInfo.getUserInfo(new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            try {
                                JSONObject json = new JSONObject(o.toString());
                                String gender = json.getString("gender");
                                // Maps the profile's gender text: "男" gives "1", "女" gives "0",
                                // and any other text gives "-1".
                                String sex = "男".equals(gender) ? "1" : "女".equals(gender) ? "0" : "-1";
                                // Sends the openid, union id, token, expiry text, nickname,
                                // figureurl_qq_2 and the mapped sex in that order.
                                presenter.bindQQ(openId, unionId, accessToken, expiresDate,
                                        json.getString("nickname"), json.getString("figureurl_qq_2"), sex);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                TVToast.show(BindAccountActivity.this, getString(R.string.bindfail));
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
                    TVToast.show(BindAccountActivity.this, getString(R.string.bindfail));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the QQ login request code is routed to the Tencent SDK; any other result goes to
        // the superclass alone.
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }

    @Override
    public String getClassName() {
        return "账号绑定页面";
    }
}
