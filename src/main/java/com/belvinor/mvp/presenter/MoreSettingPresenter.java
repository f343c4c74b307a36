/*
 * Asks MoreSettingModel about an update for this app's package and passes the reply's content to
 * the view on the main thread. The status is not checked, so any non-null reply is forwarded, and
 * an error reaches neither the view nor the user.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.belvinor.constant.CommonData;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.NewUpdateBean;
import com.belvinor.mvp.contract.MoreSettingContract;
import com.belvinor.mvp.model.MoreSettingModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class MoreSettingPresenter implements MoreSettingContract.Presenter {
    private Context context;
    private MoreSettingContract.View view;
    private MoreSettingContract.Model model;

    public MoreSettingPresenter(Context context, MoreSettingContract.View view) {
        this.context = context;
        this.view = view;
        this.model = new MoreSettingModel();
    }

    @Override
    public void checkUpdate() {

        HashMap<String, String> params = CommonData.INSTANCE.request(context);

        // The package name from the context is the only field added to the shared request fields.
        params.put("packageName", context.getPackageName());

        model.checkUpdate(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<NewUpdateBean>>() {
                    @Override
                    public void onNext(DataObject<NewUpdateBean> newUpdateBeanDataObject) {
                        // getStatus is not consulted, so the view receives getContent as it stands
                        // whatever the status, and must handle whatever that holds.
                        if (newUpdateBeanDataObject != null) {
                            view.checkUpdate(newUpdateBeanDataObject.getContent());
                        }
                    }

                    // On error nothing reaches the view or the user.
                    @Override
                    public void onError(Throwable t) {

                    }
                });
    }


}
