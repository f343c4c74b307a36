/*
 * Cancels the current account on the server. logOff sends the stored token along with the common
 * parameters through LogoffModel. On status 1 it shows a success toast and calls logOffView. Any
 * other status shows the server message, and a stream error shows a network-check message.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.belvinor.constant.CommonData;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.contract.LogoffContract;
import com.belvinor.mvp.model.LogoffModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class LogoffPresenter implements LogoffContract.Presenter {

    private Context context;
    private LogoffContract.View view;
    private LogoffContract.Model model;

    public LogoffPresenter(Context context, LogoffContract.View view) {
        this.context = context;
        this.view = view;
        model = new LogoffModel();
    }

    @Override
    public void logOff() {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        // The token is read from preferences at call time, so whatever is stored under "token" at
        // that moment is the one sent.
        map.put("token", PreferencesUtil.getInstance().getString("token"));
        model.logOff(map).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<Object>>() {
                    @Override
                    public void onNext(DataObject<Object> dataObject) {
                        // A null response matches neither branch and is ignored without a toast or
                        // view call.
                        if (dataObject != null && dataObject.getStatus() == 1) {
                            TVToast.show(context, "注销成功");
                            // The toast is shown before logOffView, so it still appears if the
                            // view closes the screen.
                            view.logOffView();
                        } else if (dataObject != null) {
                            TVToast.show(context, dataObject.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TVToast.show(context, "操作失败，请检查网络连接");
                    }
                });
    }
}
