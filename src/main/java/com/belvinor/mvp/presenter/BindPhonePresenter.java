/*
 * Drives a two-step phone binding. getPhoneCode sends the phone and an image code to ask for an
 * SMS code, and bindPhone then submits the phone with smsCaptcha and the stored login token. Both
 * start from CommonData.INSTANCE.request(context) and call the BindPhoneModel built in the
 * constructor off the main thread. Results are handled on the main thread, where status 1 is
 * success and any other status toasts the server message.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.belvinor.R;
import com.belvinor.constant.CommonData;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.contract.BindPhoneContract;
import com.belvinor.mvp.model.BindPhoneModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class BindPhonePresenter implements BindPhoneContract.Presenter {

    private Context context;
    private BindPhoneContract.Model model;
    private BindPhoneContract.View view;


    public BindPhonePresenter(Context context,BindPhoneContract.View view){
        this.context=context;
        this.view=view;
        this.model=new BindPhoneModel();
    }

    @Override
    public void getPhoneCode(String phone, String imageCode) {
        HashMap<String,String>map= CommonData.INSTANCE.request(context);
        map.put("phone",phone);
        // No token is added here, unlike in bindPhone.
        map.put("imageCode",imageCode);

        model.getPhoneCode(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<Object>>(){
                    @Override
                    public void onError(Throwable e) {
                        TVToast.show(context,context.getString(R.string.request_fail));
                        // Besides the toast, the error text is logged under the "smsText" tag; the
                        // view is not called.
                        Log.i("smsText","获取验证码失败："+e.toString());
                    }

                    @Override
                    public void onNext(DataObject<Object> object) {
                        if (object==null){
                            return;
                        }
                        if (object.getStatus()==1){
                            // view.sendCodeSuccess fires before the fixed success toast. On
                            // failure only the numeric status is logged.
                            view.sendCodeSuccess();
                            TVToast.show(context,"发送成功");
                        }else {
                            TVToast.show(context,object.getMsg());
                            Log.i("smsText","发送验证码失败："+object.getStatus());
                        }
                    }
                });

    }

    @Override
    public void bindPhone(String phone, String smsCaptcha) {
        HashMap<String,String>map=CommonData.INSTANCE.request(context);
        map.put("token",PreferencesUtil.getInstance().getString("token"));
        map.put("phone",phone);
        map.put("smsCaptcha",smsCaptcha);

        model.bindPhone(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject>(){

                    @Override
                    public void onError(Throwable e) {
                        TVToast.show(context,context.getString(R.string.request_fail));
                    }

                    @Override
                    public void onNext(DataObject object) {
                        if (object==null){
                            return;
                        }
                        // Order matters here: view.bindPhoneView runs first, and "mobile" and
                        // "mobileStatus" = 1 are written only after it returns. The saved phone is
                        // the argument passed in, not a value from the response.
                        if (object.getStatus()==1){
                            view.bindPhoneView();
                            PreferencesUtil.getInstance().putString("mobile",phone);
                            PreferencesUtil.getInstance().putInt("mobileStatus",1);
                            TVToast.show(context,"绑定成功");
                        }else {
                            TVToast.show(context,object.getMsg());
                        }
                    }
                });
    }
}
