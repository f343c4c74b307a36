/*
 * Drives a change of phone number. getPhoneCode asks NewPhoneModel for a verification code for a
 * phone number, sending an image code with it. moreBindMobile submits the new number, the old
 * number and the SMS captcha with the stored token. Both report mostly through toasts. On status
 * 1, the first tells the view the code was sent; the second tells the view the number is bound and
 * records it in PreferencesUtil. A null reply is ignored without a toast or view call in both.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.belvinor.R;
import com.belvinor.constant.CommonData;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.contract.NewPhoneContract;
import com.belvinor.mvp.model.NewPhoneModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class NewPhonePresenter implements NewPhoneContract.Presenter {
    private Context context;
    private NewPhoneContract.View view;
    private NewPhoneContract.Model model;

    public NewPhonePresenter(Context context, NewPhoneContract.View view) {
        this.context = context;
        this.view = view;
        this.model = new NewPhoneModel();
    }

    @Override
    public void getPhoneCode(String phone, String imgCode) {
        HashMap<String, String> params = CommonData.INSTANCE.request(context);
        params.put("phone", phone);
        params.put("imageCode", imgCode);
        model.getPhoneCode(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<Object>>() {
                    @Override
                    public void onNext(DataObject<Object> object) {
                        // A null reply returns silently, so the user gets no feedback in that
                        // case.
                        if (object == null) {
                            return;
                        }
                        // On success the view is told first, then a fixed "sent successfully"
                        // toast is shown; any other status shows the server's message instead.
                        if (object.getStatus() == 1) {
                            view.sendCodeSuccess();
                            TVToast.show(context, "发送成功");
                        } else {
                            TVToast.show(context, object.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Any error shows the app's generic request_fail string; the view is not
                        // told.
                        TVToast.show(context, context.getString(R.string.request_fail));
                    }
                });
    }


    @Override
    public void moreBindMobile(String phone, String oldPhone, String smsCaptcha) {
        HashMap<String, String> params = CommonData.INSTANCE.request(context);
        // Unlike getPhoneCode, this request also carries the stored login token along with both
        // numbers.
        params.put("token", PreferencesUtil.getInstance().getString("token"));
        params.put("oldPhone", oldPhone);
        params.put("newPhone", phone);
        params.put("smsCaptcha", smsCaptcha);

        model.moreBindMobile(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<Object>>() {
                    @Override
                    public void onNext(DataObject<Object> object) {
                        if (object == null) {
                            return;
                        }
                        // The view is updated before the new number and mobileStatus 1 are saved,
                        // so anything bindPhoneView reads from preferences still sees the old
                        // values.
                        if (object.getStatus() == 1) {
                            view.bindPhoneView();
                            PreferencesUtil.getInstance().putString("mobile", phone);
                            PreferencesUtil.getInstance().putInt("mobileStatus", 1);
                        }
                        // The server's message is shown for every non-null reply, success or not.
                        TVToast.show(context, object.getMsg());
                    }

                    @Override
                    public void onError(Throwable t) {
                        TVToast.show(context, context.getString(R.string.request_fail));
                    }
                });
    }
}
