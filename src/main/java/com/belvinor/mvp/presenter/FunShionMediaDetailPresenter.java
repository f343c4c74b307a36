/*
 * Fetches a film's detail data and uploads viewing statistics for it. Both methods start from the
 * common request map from CommonData, add their own fields and hand the map to
 * getMovieDetailModel. The returned streams run on a new thread and deliver on the main thread.
 * getMovieDetail always answers the view, passing null for every failure. reportData only logs its
 * outcome and never touches the view.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.commonlib.utils.AppVersionUtil;
import com.commonlib.utils.LogUtil;
import com.belvinor.constant.CommonData;
import com.belvinor.constant.Const;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.MovieDetailBean;
import com.belvinor.mvp.contract.MovieDetailContract;
import com.belvinor.mvp.model.getMovieDetailModel;
import com.belvinor.utils.Md5Utils;
import com.belvinor.utils.MySubscriber;
import com.belvinor.utils.SystemUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class FunShionMediaDetailPresenter implements MovieDetailContract.Presenter{

    private Context context;
    private MovieDetailContract.View view;
    private MovieDetailContract.Model model;



    public FunShionMediaDetailPresenter(Context context, MovieDetailContract.View view) {
        this.context = context;
        this.view = view;
        model = new getMovieDetailModel();
    }
    @Override
    public void getMovieDetail(int filmLibraryId, int themeId) {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        // Numeric ids are sent as decimal strings, so 42 becomes "42".
        map.put("filmLibraryId", String.valueOf(filmLibraryId));
        map.put("themeId", String.valueOf(themeId));
        model.getMovieDetail(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<MovieDetailBean>>() {
                    @Override
                    public void onNext(DataObject<MovieDetailBean> dataObject) {
                        if (dataObject != null) {
                            if (dataObject.getStatus() == 1) {
                                view.movieDetail(dataObject.getContent());
                                return;
                            }
                        }
                        // Reached when the response is null or its status is not 1. onError does
                        // the same, so movieDetail must treat null as "no detail".
                        view.movieDetail(null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.movieDetail(null);
                    }
                });
    }

    @Override
    public void reportData(int filmLibraryId, int columnId, int themeId, String startTime, String endTime, long duration) {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        // The version code is turned into a string once, so the value sent as versionNo and the
        // value fed into the signature are identical.
        String versionNo = String.valueOf(AppVersionUtil.getVersionCode(context));
        map.put("filmLibraryId", String.valueOf(filmLibraryId));
        map.put("columnId", String.valueOf(columnId));
        map.put("themeId", String.valueOf(themeId));
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("duration", String.valueOf(duration));
        map.put("versionNo", versionNo);//版本号
        map.put("isp", SystemUtil.getNetworkOperatorName(context));//isp
        // putAll replaces entries that have the same key, so device info and then the oaid values
        // override any earlier field of the same name. sign is added after them, so nothing can
        // overwrite it.
        map.putAll(CommonData.INSTANCE.deviceInfo(context));
        map.putAll(CommonData.INSTANCE.oAid(context));
        // The signature is the MD5 of three strings joined with no separator: version code,
        // Android ID, then the report key. For version code 12, the hashed input is "12"
        // immediately followed by the Android ID. Changing the order or adding separators changes
        // the hash.
        map.put("sign", Md5Utils.getMD5String(versionNo + SystemUtil.getAndroidId(context) + Const.REPORT_KEY));
        model.reportData(map).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<Object>>() {
                    @Override
                    public void onNext(DataObject<Object> dataObject) {
                        // The result is only logged. A null response is logged as a failure, the
                        // same as a status other than 1.
                        if (dataObject != null) {
                            if (dataObject.getStatus() == 1) {
                                LogUtil.d("频道统计数据上报成功");
                                return;
                            }
                        }
                        LogUtil.d("频道统计数据上报失败");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("频道统计数据上报异常：" + e.toString());
                    }
                });
    }
}
