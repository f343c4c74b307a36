/*
 * Handles login by password, QQ and WeChat, and fetches the QQ and WeChat configuration objects.
 * Every method builds a request from the common map, calls LoginModel, runs the call on a new
 * thread and handles the result on the main thread. The three login methods share one success
 * path: they show a toast, record the method under "login_status" in preferences and pass the
 * LoginBean to the view. Their error handling differs. Password login shows a toast, while QQ and
 * WeChat login pass null to the view.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.commonlib.utils.AppVersionUtil;
import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.belvinor.R;
import com.belvinor.constant.CommonData;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.LoginBean;
import com.belvinor.mvp.bean.ThirdPartyConfig;
import com.belvinor.mvp.contract.LoginContract;
import com.belvinor.mvp.model.LoginModel;
import com.belvinor.utils.MySubscriber;
import com.belvinor.utils.SystemUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter implements LoginContract.Presenter {
    private LoginContract.View view;
    private LoginContract.Model model;

    private Context context;

    public LoginPresenter(Context context, LoginContract.View view) {
        this.view = view;
        model = new LoginModel();
        this.context = context;
    }

    @Override
    public void loginByPwd(String phone, String password) {
        // Phone, password, install channel and IMEI are added on top of the common parameters.
        Map<String, String> map = CommonData.INSTANCE.request(context);
        map.put("phone", phone);
        map.put("password", password);
        map.put("channel", AppVersionUtil.getChannel(context));
        map.put("imei", SystemUtil.getIMEI(context));
        model.loginByPwd(map).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<LoginBean>>() {
                    @Override
                    public void onNext(DataObject<LoginBean> loginBean) {
                        // A null response returns without a toast or view call, so the screen gets
                        // no feedback in that case.
                        if (null == loginBean) {
                            return;
                        }
                        if (loginBean.getStatus() == 1) {
                            TVToast.show(context, context.getString(R.string.app_name) + ": 登录成功");
                            // This is written before view.loginView, so anything the view does in
                            // response already sees the new login method. The value names the
                            // method used: "login_pwd" here, "login_qq" and "login_wx" below.
                            PreferencesUtil.getInstance().putString("login_status", "login_pwd");
                            view.loginView(loginBean.getContent());
                        } else {
                            // A status other than 1 shows the server's message and leaves the view
                            // uncalled.
                            TVToast.show(context, loginBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors show a fixed login-failed string and do not call the view, unlike
                        // the QQ and WeChat paths.
                        TVToast.show(context, context.getString(R.string.loginfail));
                    }
                });
    }

    @Override
    public void loginByQQ(String openId, String unionId, String accessToken, String expirationTime, String nickname, String avatar, String sex) {
        // The QQ identity, token and profile values are forwarded as given. A null argument is
        // stored as a null map value, since HashMap accepts nulls.
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        map.put("openId", openId);
        map.put("unionId", unionId);
        map.put("accessToken", accessToken);
        map.put("expirationTime", expirationTime);
        map.put("nickname", nickname);
        map.put("avatar", avatar);
        map.put("sex", sex);

        model.loginByQQ(map).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<LoginBean>>() {
                    @Override
                    public void onNext(DataObject<LoginBean> loginBean) {
                        if (null == loginBean) {
                            return;
                        }
                        if (loginBean.getStatus() == 1) {
                            TVToast.show(context, context.getString(R.string.app_name) + ": 登录成功");
                            PreferencesUtil.getInstance().putString("login_status", "login_qq");
                            view.loginView(loginBean.getContent());
                        } else {
                            TVToast.show(context, loginBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the view receives null, so loginView must accept null here. A
                        // bad status still only shows a toast.
                        view.loginView(null);
                    }
                });
    }

    @Override
    public void loginByWx(String code, String state, String lang, String country) {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        // The package name is sent together with the code, state, language and country received
        // from the WeChat side.
        map.put("packageName", context.getPackageName());
        map.put("code", code);
        map.put("state", state);
        map.put("lang", lang);
        map.put("country", country);
        model.loginByWx(map).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<LoginBean>>() {
                    @Override
                    public void onNext(DataObject<LoginBean> loginBean) {
                        if (null == loginBean) {
                            return;
                        }
                        if (loginBean.getStatus() == 1) {
                            TVToast.show(context, context.getString(R.string.app_name) + ": 登录成功");
                            PreferencesUtil.getInstance().putString("login_status", "login_wx");
                            view.loginView(loginBean.getContent());
                        } else {
                            TVToast.show(context, loginBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with QQ login, a stream error reaches the view as loginView(null).
                        view.loginView(null);
                    }
                });
    }

    @Override
    public void getQQConfig() {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        // Config requests send only the common parameters plus the package name.
        map.put("packageName", context.getPackageName());
        model.getQQConfig(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ThirdPartyConfig>>() {
                    @Override
                    public void onNext(DataObject<ThirdPartyConfig> response) {
                        // There are three outcomes. Status 1 passes the config to the view, any
                        // other status shows the server message, and a null response shows a
                        // generic retry message. The view is called only on success.
                        if (null != response) {
                            if (response.getStatus() == 1) {
                                view.QQConfig(response.getContent());
                            } else {
                                TVToast.show(context, response.getMsg());
                            }
                        } else {
                            TVToast.show(context, "操作失败,请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors show the same generic retry message as a null response.
                        TVToast.show(context, "操作失败,请稍后重试");
                    }
                });
    }

    @Override
    public void getWxConfig() {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        map.put("packageName", context.getPackageName());
        // Mirrors getQQConfig, but delivers the config through WxConfig.
        model.getWxConfig(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ThirdPartyConfig>>() {
                    @Override
                    public void onNext(DataObject<ThirdPartyConfig> response) {
                        if (null != response) {
                            if (response.getStatus() == 1) {
                                view.WxConfig(response.getContent());
                            } else {
                                TVToast.show(context, response.getMsg());
                            }
                        } else {
                            TVToast.show(context, "操作失败,请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TVToast.show(context, "操作失败,请稍后重试");
                    }
                });
    }
}
