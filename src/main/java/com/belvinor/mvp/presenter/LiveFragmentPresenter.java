/*
 * Requests the live channel list. getLiveList adds the app version code and an analytics device ID
 * to the common request map, asks LiveFragmentModel for the list and delivers it on the main
 * thread. Any failure passes null to the view and writes an info log.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.commonlib.utils.AppVersionUtil;
import com.commonlib.utils.LogUtil;
import com.belvinor.constant.CommonData;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.LiveBean;
import com.belvinor.mvp.contract.LiveFragmentContract;
import com.belvinor.mvp.model.LiveFragmentModel;
import com.belvinor.utils.MySubscriber;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveFragmentPresenter implements LiveFragmentContract.Presenter {

    private Context context;
    private LiveFragmentContract.View view;
    private LiveFragmentContract.Model model;

    public LiveFragmentPresenter(Context context, LiveFragmentContract.View view) {
        this.context = context;
        this.view = view;
        model = new LiveFragmentModel();
    }

    @Override
    public void getLiveList() {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        map.put("versionNo", String.valueOf(AppVersionUtil.getVersionCode(context)));
        String UMId = UMConfigure.getUMIDString(context);
        // A missing ID is sent as an empty string, so the umId key is always present with a
        // non-null value.
        map.put("umId", (UMId == null) ? "" : UMId);
        model.getLiveList(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ArrayList<LiveBean>>>() {
                    @Override
                    public void onNext(DataObject<ArrayList<LiveBean>> dataObject) {
                        // Only status 1 hands the content over. Null responses and other statuses
                        // fall through to the null delivery below, so liveListView must accept
                        // null.
                        if (dataObject != null) {
                            if (dataObject.getStatus() == 1) {
                                view.liveListView(dataObject.getContent());
                                return;
                            }
                        }
                        view.liveListView(null);
                        LogUtil.i("getLiveList error");
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.liveListView(null);
                        // The exception message is logged, but the view gets the same null it gets
                        // for a bad status.
                        LogUtil.i("getLiveList error " + e.getMessage());
                    }
                });
    }
}
