/*
 * Links the signed-in account to an outside identity through four asynchronous requests: two bind
 * calls and two config fetches. Each method copies the map from
 * CommonData.INSTANCE.request(context), adds its own keys and hands it to the BindAccountModel
 * built in the constructor. The work runs on a new thread, and the callbacks run on the Android
 * main thread. On status 1 the bind calls write flags to PreferencesUtil and tell the view, while
 * other statuses and errors end in a TVToast. Each bind sends the stored "token", so a login must
 * have saved one first.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.belvinor.R;
import com.belvinor.constant.CommonData;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.ThirdPartyConfig;
import com.belvinor.mvp.contract.BindAccountContract;
import com.belvinor.mvp.model.BindAccountModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class BindAccountPresenter implements BindAccountContract.Presenter {

    /**
     * Builds the base request map and, in every callback, shows toasts and reads string resources.
     */
    private Context context;
    /**
     * Always the BindAccountModel made in the constructor; nothing here replaces it.
     */
    private BindAccountContract.Model model;
    private BindAccountContract.View view;

    /**
     * The view gets success callbacks only (bindQQView, bindWxView, QQConfig, WxConfig). Failures
     * reach the user through toasts, not through the view.
     */
    public BindAccountPresenter(Context context,BindAccountContract.View view){
        this.context=context;
        this.view=view;
        this.model=new BindAccountModel();
    }

    @Override
    public void bindQQ(String openId, String unionId, String accessToken, String expirationTime, String nickname, String avatar, String sex) {
        // A new map is built on each call. HashMap.put overwrites any key of the same name that
        // request already filled, so the values added below win.
        HashMap<String,String>map= CommonData.INSTANCE.request(context);
        // The saved login token tells the server which account to bind; whatever getString returns
        // is sent as is.
        map.put("token",PreferencesUtil.getInstance().getString("token"));
        map.put("openId",openId);
        map.put("unionId",unionId);
        map.put("accessToken",accessToken);
        map.put("expirationTime",expirationTime);
        map.put("nickname",nickname);
        map.put("avatar",avatar);
        map.put("sex",sex);

        // Schedulers.newThread() runs the request on a fresh thread, and observeOn moves onNext
        // and onError back to the main thread, where the toasts and view calls happen.
        model.bindQQ(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<Object>>(){
                    @Override
                    public void onError(Throwable e) {
                        // Any transport or parsing error shows the bindfail string. The view is
                        // not called, so it keeps its current state.
                        TVToast.show(context,context.getString(R.string.bindfail));
                    }

                    @Override
                    public void onNext(DataObject<Object> object) {
                        // A null body ends the callback with no toast and no view update.
                        if (object==null){
                            return;
                        }
                        // Only status 1 counts as success. The nickname argument, not a value from
                        // the response, is saved under "qqNickName" along with "qqStatus" = 1, and
                        // both are written before view.bindQQView runs, so the view can read them
                        // back.
                        if (object.getStatus()==1){
                            PreferencesUtil.getInstance().putInt("qqStatus",1);
                            PreferencesUtil.getInstance().putString("qqNickName",nickname);
                            view.bindQQView();
                            // On success the server message is optional and is toasted only when
                            // it is non-empty.
                            if (!TextUtils.isEmpty(object.getMsg())){
                                TVToast.show(context,object.getMsg());
                            }
                        }else {
                            if (!TextUtils.isEmpty(object.getMsg())){
                                TVToast.show(context,object.getMsg());
                            }

                        }
                    }
                });

    }

    @Override
    public void bindWx(String code, String state, String lang, String country) {
        HashMap<String,String>map= CommonData.INSTANCE.request(context);
        map.put("token",PreferencesUtil.getInstance().getString("token"));
        // Unlike bindQQ, this call also sends the app package name, and the code, state, lang and
        // country values take the place of the identity fields.
        map.put("packageName",context.getPackageName());
        map.put("code",code);
        map.put("state",state);
        map.put("lang",lang);
        map.put("country",country);

        model.bindWx(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<Object>>(){
                    @Override
                    public void onError(Throwable e) {
                        TVToast.show(context,context.getString(R.string.bindfail));
                    }

                    @Override
                    public void onNext(DataObject<Object> object) {
                        if (object==null){
                            return;
                        }
                        if (object.getStatus()==1){
                            // Success sets "wechatStatus" to 1 and writes an empty string under
                            // "wxNickName", because no nickname is read from the request or the
                            // response here.
                            PreferencesUtil.getInstance().putInt("wechatStatus",1);
                            PreferencesUtil.getInstance().putString("wxNickName","");
                            view.bindWxView();
                        }else {

                            // Any status other than 1 shows getMsg() as returned.
                            TVToast.show(context,object.getMsg());

                        }
                    }
                });
    }

    @Override
    public void getQQConfig() {
        // No token is sent; the request carries only the base map and the package name.
        HashMap<String,String>map=CommonData.INSTANCE.request(context);
        map.put("packageName",context.getPackageName());
        model.getQQConfig(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ThirdPartyConfig>>(){
                    @Override
                    public void onError(Throwable e) {
                        // An error and a null body show the same fixed failure text, whereas the
                        // bind calls stay silent on a null body.
                        TVToast.show(context,"操作失败,请稍后重试");
                    }

                    @Override
                    public void onNext(DataObject<ThirdPartyConfig> object) {
                        if (object!=null){
                            // On status 1 the ThirdPartyConfig content is handed to view.QQConfig
                            // as returned.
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

    @Override
    public void getWxConfig() {
        // Works like getQQConfig, but calls model.getWxConfig and delivers the result to
        // view.WxConfig.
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
