/*
 * Requests and verifies SMS phone codes. Each method adds its fields to the common request map
 * from CommonData and calls SendCodeContract.Model on a new thread, then handles the reply on the
 * main thread, where the view and toasts can be used. A status of 1 counts as success and goes to
 * the view. Any other status shows the server's msg as a toast, and a failed request shows the
 * request_fail string.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.commonlib.utils.TVToast;
import com.belvinor.R;
import com.belvinor.constant.CommonData;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.contract.SendCodeContract;
import com.belvinor.mvp.model.SendCodeModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class SendCodePresenter implements SendCodeContract.Presenter {
    private SendCodeContract.View view;
    private SendCodeContract.Model model;
    private Context context;

    public SendCodePresenter(Context context, SendCodeContract.View view) {
        this.context = context;
        this.view = view;
        // The presenter creates its own SendCodeModel here instead of receiving one, so the view
        // supplies only the context and itself.
        model = new SendCodeModel();
    }

    @Override
    public void getPhoneCode(String phone, String imageCode) {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        // put replaces any equal key already in the base map from CommonData, so phone and
        // imageCode always carry the caller's values.
        map.put("phone", phone);
        map.put("imageCode", imageCode);
        model.getPhoneCode(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject>() {
                    @Override
                    public void onNext(DataObject dataObject) {
                        // A null reply is dropped silently, with no toast and no view call, so the
                        // screen stays as it was.
                        if (dataObject == null) {
                            return;
                        }
                        if (dataObject.getStatus() == 1) {
                            // sendCodeSuccess runs before the success toast is shown; this call
                            // only sends a code and does not check one.
                            view.sendCodeSuccess();
                            TVToast.show(context, "发送成功");
                        } else {
                            TVToast.show(context, dataObject.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TVToast.show(context, context.getString(R.string.request_fail));
                    }
                });
    }

    @Override
    public void checkPhoneCode(String phone, String smsCode) {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        map.put("phone", phone);
        // The entered code is sent under the key smsCaptcha, not under the parameter's own name.
        map.put("smsCaptcha", smsCode);
        model.checkPhoneCode(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<Object>>() {
                    @Override
                    public void onNext(DataObject<Object> dataObject) {
                        if (dataObject == null) {
                            return;
                        }
                        if (dataObject.getStatus() == 1) {
                            // Unlike getPhoneCode, success shows no toast here, and only the view
                            // reacts.
                            view.checkCodeView();
                        } else {
                            TVToast.show(context, dataObject.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TVToast.show(context, context.getString(R.string.request_fail));
                    }
                });
    }
}
