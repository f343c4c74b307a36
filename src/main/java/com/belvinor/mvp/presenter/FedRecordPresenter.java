/*
 * Loads one page of feedback records for the signed-in user and shows them in the view.
 * getFedRecords sends the stored token with page and pageSize as strings and calls the
 * FedRecordModel off the main thread. On status 1 it passes the record list to
 * view.fedRecordsView. It builds its own map rather than starting from
 * CommonData.INSTANCE.request.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.belvinor.R;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.FeedbackRecordInfo;
import com.belvinor.mvp.contract.FedRecordContract;
import com.belvinor.mvp.model.FedRecordModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FedRecordPresenter implements FedRecordContract.Presenter {

    private Context context;
    private FedRecordContract.Model model;
    private FedRecordContract.View view;

    public FedRecordPresenter(Context context,FedRecordContract.View view){
        this.context=context;
        this.view=view;
        this.model=new FedRecordModel();
    }

    @Override
    public void getFedRecords(int page, int pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("token", PreferencesUtil.getInstance().getString("token"));
        map.put("page",String.valueOf(page));
        // With page 2 and pageSize 20, the map holds "page" = "2" and "pageSize" = "20"; neither
        // value is range-checked.
        map.put("pageSize",String.valueOf(pageSize));

        model.getFedRecords(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<List<FeedbackRecordInfo>>>(){
                    @Override
                    public void onError(Throwable e) {

                        // Errors and statuses other than 1 show a toast and leave the view
                        // untouched. A null body does nothing, so the view keeps whatever page it
                        // showed before.
                        TVToast.show(context,context.getString(R.string.request_fail));
                    }

                    @Override
                    public void onNext(DataObject<List<FeedbackRecordInfo>> object) {
                        if (object==null){
                            return;
                        }
                        if (object.getStatus()==1){
                            // The list is passed exactly as getContent() returns it.
                            view.fedRecordsView(object.getContent());
                        }else {
                            TVToast.show(context,object.getMsg());
                        }
                    }
                });
    }
}
