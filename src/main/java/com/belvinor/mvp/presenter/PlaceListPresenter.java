/*
 * Fetches the second-level list under a column from PlaceListModel and returns it to the view
 * tagged with the caller's type string, so one view can tell which request a reply answers. Any
 * outcome other than a status-1 reply gives the view null with the same type.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.commonlib.utils.AppVersionUtil;
import com.belvinor.constant.CommonData;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.TwoLevelBean;
import com.belvinor.mvp.contract.PlaceListContract;
import com.belvinor.mvp.model.PlaceListModel;
import com.belvinor.utils.MySubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class PlaceListPresenter implements PlaceListContract.Presenter {
    private Context context;
    private PlaceListContract.View view;
    private PlaceListContract.Model model;

    public PlaceListPresenter(Context context, PlaceListContract.View view) {
        this.context = context;
        this.view = view;
        this.model = new PlaceListModel();
    }

    @Override
    public void getLevelList(int id, String type) {
        HashMap<String, String> params = CommonData.INSTANCE.request(context);
        params.put("columnId", String.valueOf(id));
        // versionNo carries the installed app's version code as text, as in the menu request.
        params.put("versionNo", String.valueOf(AppVersionUtil.getVersionCode(context)));
        model.getLevelList(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ArrayList<TwoLevelBean>>>() {
                    @Override
                    public void onNext(DataObject<ArrayList<TwoLevelBean>> twoLevelBeans) {

                        // A null wrapper and a status other than 1 share the null branch with
                        // errors, so the view cannot tell them apart.
                        if (twoLevelBeans != null && twoLevelBeans.getStatus() == 1) {
                            view.levelList(type, twoLevelBeans.getContent());
                        } else {
                            view.levelList(type, null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        view.levelList(type, null);
                    }
                });
    }

}
