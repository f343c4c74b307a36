/*
 * Handles third-party sign-in through OtherLoginModel. getQQConfig and getWxConfig fetch settings
 * for this app's package and pass them to the view. loginByQQ and loginByWx send credential and
 * profile fields and pass the returned LoginBean to the view. A status-1 login also shows a
 * success toast and records the provider under login_status; another status shows the server's
 * message. A null login reply is ignored, and a login error gives the view null. A null config
 * reply or a config error shows only a generic failure toast.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.belvinor.R;
import com.belvinor.constant.CommonData;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.LoginBean;
import com.belvinor.mvp.bean.ThirdPartyConfig;
import com.belvinor.mvp.contract.OtherLoginContract;
import com.belvinor.mvp.model.OtherLoginModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class OtherLoginPresenter implements OtherLoginContract.Presenter {
    private Context context;
    private OtherLoginContract.View view;
    private OtherLoginContract.Model model;

    public OtherLoginPresenter(Context context, OtherLoginContract.View view) {
        this.context = context;
        this.view = view;
        this.model = new OtherLoginModel();
    }

    @Override
    public void loginByQQ(String openid, String unionId, String accessToken, String expiresTime, String nickname, String thumbPortrait, String gender) {
        HashMap<String, String> params = CommonData.INSTANCE.request(context);
        params.put("openId", openid);
        params.put("unionId", unionId);
        params.put("accessToken", accessToken);
        params.put("expirationTime", expiresTime);
        params.put("nickname", nickname);
        params.put("avatar", thumbPortrait);
        params.put("sex", gender);

        model.loginByQQ(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<LoginBean>>() {
                    @Override
                    public void onNext(DataObject<LoginBean> loginBeanDataObject) {
                        // A null wrapper returns with no toast and no view call.
                        if (loginBeanDataObject == null) {
                            return;
                        }

                        if (loginBeanDataObject.getStatus() == 1) {
                            // The toast prefixes the app name from resources to a fixed "sign-in
                            // succeeded" message.
                            TVToast.show(context, context.getString(R.string.app_name) + ": 登录成功");
                            // login_status is written before loginView is called, so the view can
                            // already read "login_qq" while handling the result.
                            PreferencesUtil.getInstance().putString("login_status", "login_qq");
                            view.loginView(loginBeanDataObject.getContent());
                        } else {
                            // A non-success status shows only the server's message; loginView is
                            // not called, so the view hears nothing.
                            TVToast.show(context, loginBeanDataObject.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Only errors pass null to loginView, so null there means the request
                        // failed, not that the server refused it.
                        view.loginView(null);
                    }
                });
    }

    @Override
    public void loginByWx(String code, String appId, String nickname, String avatar) {
        HashMap<String, String> params = CommonData.INSTANCE.request(context);
        // Besides the shared fields, the package name is sent, and the arguments go out as code
        // under code, appId under state, nickname under lang and avatar under country.
        params.put("packageName", context.getPackageName());
        params.put("code", code);
        params.put("state", appId);
        params.put("lang", nickname);
        params.put("country", avatar);

        model.loginByWx(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<LoginBean>>() {
                    @Override
                    public void onNext(DataObject<LoginBean> loginBeanDataObject) {
                        if (loginBeanDataObject == null) {
                            return;
                        }

                        if (loginBeanDataObject.getStatus() == 1) {
                            TVToast.show(context, context.getString(R.string.app_name) + ": 登录成功");
                            // "login_wx" overwrites any earlier login_status value, such as
                            // "login_qq".
                            PreferencesUtil.getInstance().putString("login_status", "login_wx");
                            view.loginView(loginBeanDataObject.getContent());
                        } else {
                            TVToast.show(context, loginBeanDataObject.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.loginView(null);
                    }
                });
    }

    @Override
    public void getQQConfig() {
        HashMap<String, String> params = CommonData.INSTANCE.request(context);
        params.put("packageName", context.getPackageName());

        model.getQQConfig(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ThirdPartyConfig>>() {
                    @Override
                    public void onNext(DataObject<ThirdPartyConfig> thirdPartyConfigDataObject) {
                        // Unlike the login handlers, a null config reply shows a generic
                        // "operation failed, please try again later" toast rather than returning
                        // silently.
                        if (thirdPartyConfigDataObject == null) {
                            TVToast.show(context, "操作失败,请稍后重试");
                        } else if (thirdPartyConfigDataObject.getStatus() == 1) {
                            // Only a status-1 reply reaches view.QQConfig; there is no null
                            // callback, so the view is never told about a failure.
                            view.QQConfig(thirdPartyConfigDataObject.getContent());
                        } else {
                            TVToast.show(context, thirdPartyConfigDataObject.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors only show the toast; the view keeps waiting without a callback.
                        TVToast.show(context, "操作失败,请稍后重试");
                    }
                });
    }

    @Override
    public void getWxConfig() {
        HashMap<String, String> params = CommonData.INSTANCE.request(context);
        // Both config requests send only the shared fields plus this app's package name.
        params.put("packageName", context.getPackageName());

        model.getWxConfig(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ThirdPartyConfig>>() {
                    @Override
                    public void onNext(DataObject<ThirdPartyConfig> thirdPartyConfigDataObject) {
                        if (thirdPartyConfigDataObject == null) {
                            TVToast.show(context, "操作失败,请稍后重试");
                        } else if (thirdPartyConfigDataObject.getStatus() == 1) {
                            view.WxConfig(thirdPartyConfigDataObject.getContent());
                        } else {
                            TVToast.show(context, thirdPartyConfigDataObject.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // As with getQQConfig, errors show the toast and the view gets no
                        // callback.
                        TVToast.show(context, "操作失败,请稍后重试");
                    }
                });
    }

}
