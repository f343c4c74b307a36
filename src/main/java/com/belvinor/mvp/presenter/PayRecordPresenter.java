/*
 * Loads one page of the signed-in user's VIP order records from PayRecordModel and hands the list
 * to the view on the main thread. A status-1 reply goes to userOrderView. Another status shows the
 * server's message, an error shows the generic request_fail text, and a null reply does nothing.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.belvinor.R;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.VipOrderSnInfo;
import com.belvinor.mvp.contract.PayRecordContract;
import com.belvinor.mvp.model.PayRecordModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayRecordPresenter implements PayRecordContract.Presenter {
    private Context context;
    private PayRecordContract.View view;
    private PayRecordContract.Model model;

    public PayRecordPresenter(Context context, PayRecordContract.View view) {
        this.context = context;
        this.view = view;
        this.model = new PayRecordModel();
    }

    @Override
    public void getUserOrderList(int thumb, int current) {
        // The map starts empty rather than from CommonData.INSTANCE.request, so this request
        // carries only the token and the two paging fields.
        Map<String, String> params = new HashMap<>();
        params.put("token", PreferencesUtil.getInstance().getString("token"));
        // thumb is sent as page and current as pageSize; for example getUserOrderList(1, 10) sends
        // page "1" and pageSize "10".
        params.put("page", String.valueOf(thumb));
        params.put("pageSize", String.valueOf(current));
        // Work runs on a new thread and is observed on the main thread, so the toast and view
        // calls happen on the UI thread.
        model.getUserOrderList(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<List<VipOrderSnInfo>>>() {
                    @Override
                    public void onNext(DataObject<List<VipOrderSnInfo>> listDataObject) {
                        if (listDataObject == null) {
                            return;
                        } else if (listDataObject.getStatus() == 1) {
                            // Only this branch reaches the view; after any failure the view keeps
                            // whatever it showed before, since userOrderView is never called with
                            // null.
                            view.userOrderView(listDataObject.getContent());
                        } else {
                            TVToast.show(context, listDataObject.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        TVToast.show(context, context.getString(R.string.request_fail));
                    }
                });
    }
}
