/*
 * Signs the user in by one of three routes: loginByQQ with identity fields, loginByWx with a code,
 * state, lang and country, or loginByCode with a phone and smsCaptcha. It also requests SMS codes
 * and fetches the two third-party configs. Every method builds on
 * CommonData.INSTANCE.request(context) and calls the CodeLoginModel from the constructor on a new
 * thread. The DataObject result is handled on the main thread. A successful login toasts, records
 * its route under "login_status" and passes the LoginBean to view.loginView. No request here adds
 * the stored token.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.belvinor.R;
import com.belvinor.constant.CommonData;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.LoginBean;
import com.belvinor.mvp.bean.ThirdPartyConfig;
import com.belvinor.mvp.contract.CodeLoginContract;
import com.belvinor.mvp.model.CodeLoginModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class CodeLoginPresenter implements CodeLoginContract.Presenter {

    private Context context;
    private CodeLoginContract.Model model;
    /**
     * loginView gets the LoginBean on success. It also gets null when the loginByQQ or loginByWx
     * request fails, so the view must treat null as a failed login.
     */
    private CodeLoginContract.View view;

    public CodeLoginPresenter(Context context,CodeLoginContract.View view){
        this.context=context;
        this.view=view;
        this.model=new CodeLoginModel();
    }

    @Override
    public void loginByQQ(String openId, String unionId, String accessToken, String expirationTime, String nickname, String avatar, String sex) {
        HashMap<String,String>map= CommonData.INSTANCE.request(context);
        map.put("openId",openId);
        map.put("unionId",unionId);
        map.put("accessToken",accessToken);
        map.put("expirationTime",expirationTime);
        map.put("nickname",nickname);
        map.put("avatar",avatar);
        map.put("sex",sex);

        model.loginByQQ(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<LoginBean>>(){
                    @Override
                    public void onError(Throwable e) {

                        // A failed request passes null to loginView instead of showing a toast,
                        // which leaves any message to the view.
                        view.loginView(null);

                    }

                    @Override
                    public void onNext(DataObject<LoginBean> object) {

                        // When the body is null, loginView is not called at all, so the view hears
                        // nothing from this attempt.
                        if (object==null){
                            return;
                        }

                        // On status 1 the toast is prefixed with the app_name string.
                        // "login_status" is set to "login_qq" before loginView runs, so the view
                        // already finds the route saved.
                        if (object.getStatus()==1){
                            TVToast.show(context,context.getString(R.string.app_name)+": 登录成功");
                            PreferencesUtil.getInstance().putString("login_status","login_qq");

                            view.loginView(object.getContent());

                        }else {
                            // A status other than 1 toasts the message but does not call
                            // loginView.
                            TVToast.show(context,object.getMsg());
                        }
                    }
                });
    }

    @Override
    public void loginByWx(String code, String state, String lang, String country) {
        HashMap<String,String>map= CommonData.INSTANCE.request(context);
        // Of the three login routes, only this one sends the package name.
        map.put("packageName",context.getPackageName());
        map.put("code",code);
        map.put("state",state);
        map.put("lang",lang);
        map.put("country",country);

        model.loginByWx(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<LoginBean>>(){
                    @Override
                    public void onError(Throwable e) {

                        // Same contract as loginByQQ: null goes to loginView on error.
                        view.loginView(null);
                    }

                    @Override
                    public void onNext(DataObject<LoginBean> object) {

                        if (object==null){
                            return;
                        }

                        if (object.getStatus()==1){
                            TVToast.show(context,context.getString(R.string.app_name)+": 登录成功");
                            // The route is recorded as "login_wx", and the same order holds: the
                            // preference is written before loginView.
                            PreferencesUtil.getInstance().putString("login_status","login_wx");
                            view.loginView(object.getContent());

                        }else {
                            TVToast.show(context,object.getMsg());
                        }

                    }
                });
    }

    @Override
    public void loginByCode(String phone, String smsCaptcha) {

        // Sends only the base map plus phone and smsCaptcha.
        HashMap<String,String>map=CommonData.INSTANCE.request(context);
        map.put("phone",phone);
        map.put("smsCaptcha",smsCaptcha);

        model.loginByCode(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<LoginBean>>(){
                    @Override
                    public void onError(Throwable e) {
                        // Unlike the other two routes, an error here shows the loginfail string
                        // and does not call loginView.
                        TVToast.show(context,context.getString(R.string.loginfail));
                    }

                    @Override
                    public void onNext(DataObject<LoginBean> object) {

                        if (object==null){
                            return;
                        }

                        if (object.getStatus()==1){
                            TVToast.show(context,context.getString(R.string.app_name)+": 登录成功");
                            // The route is recorded as "login_phone" before the LoginBean is
                            // handed to the view.
                            PreferencesUtil.getInstance().putString("login_status","login_phone");
                            view.loginView(object.getContent());

                        }else {
                            TVToast.show(context,object.getMsg());
                        }

                    }
                });
    }

    /**
     * Uses the same parameters and handling as getPhoneCode in BindPhonePresenter, but against
     * CodeLoginModel. Success calls view.sendCodeSuccess.
     */
    @Override
    public void getPhoneCode(String phone, String imageCode) {

        HashMap<String,String>map= CommonData.INSTANCE.request(context);
        map.put("phone",phone);
        map.put("imageCode",imageCode);

        model.getPhoneCode(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<Object>>(){
                    @Override
                    public void onError(Throwable e) {
                        TVToast.show(context,context.getString(R.string.request_fail));
                        // Failures are logged under the "smsText" tag in addition to the toast.
                        Log.i("smsText","获取验证码失败："+e.toString());
                    }

                    @Override
                    public void onNext(DataObject<Object> object) {
                        if (object==null){
                            return;
                        }
                        if (object.getStatus()==1){
                            view.sendCodeSuccess();
                            TVToast.show(context,"发送成功");
                        }else {
                            TVToast.show(context,object.getMsg());
                            Log.i("smsText","发送验证码失败："+object.getStatus());
                        }
                    }
                });
    }

    /**
     * Only the package name is added. The config reaches view.QQConfig on status 1.
     */
    @Override
    public void getQQConfig() {
        HashMap<String,String>map=CommonData.INSTANCE.request(context);
        map.put("packageName",context.getPackageName());

        model.getQQConfig(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ThirdPartyConfig>>(){
                    @Override
                    public void onError(Throwable e) {

                        // An error and a null body both show the same fixed failure text.
                        TVToast.show(context,"操作失败,请稍后重试");
                    }

                    @Override
                    public void onNext(DataObject<ThirdPartyConfig> object) {
                        if (object!=null){
                            if (object.getStatus()==1){
                                view.QQConfig(object.getContent());
                            }else {
                                TVToast.show(context,object.getMsg());
                            }

                        }else {
                            TVToast.show(context,"操作失败,请稍后重试");
                        }
                    }
                });
    }

    /**
     * Works like getQQConfig, but calls model.getWxConfig and delivers the result to
     * view.WxConfig.
     */
    @Override
    public void getWxConfig() {
        HashMap<String,String>map=CommonData.INSTANCE.request(context);
        map.put("packageName",context.getPackageName());

        model.getWxConfig(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ThirdPartyConfig>>(){
                    @Override
                    public void onError(Throwable e) {

                        TVToast.show(context,"操作失败,请稍后重试");
                    }

                    @Override
                    public void onNext(DataObject<ThirdPartyConfig> object) {
                        if (object!=null){
                            if (object.getStatus()==1){
                                view.WxConfig(object.getContent());
                            }else {
                                TVToast.show(context,object.getMsg());
                            }

                        }else {
                            TVToast.show(context,"操作失败,请稍后重试");
                        }
                    }
                });
    }
}
