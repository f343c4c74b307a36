/*
 * Acts as the presenter of a TV player screen, turning view requests into network calls and
 * passing replies back to the view. Most methods start from the shared parameter map from
 * CommonData.INSTANCE.request(context), add their own fields, and hand the map to a TVPlayerModel
 * call. The call runs on a new thread and its result is observed on the Android main thread, so
 * view callbacks run on the UI thread. Most replies become one view callback, with null or an
 * empty value on failure. Only the three fields are held as state, so calls are independent and
 * may come in any order.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;

import com.commonlib.utils.AppVersionUtil;
import com.commonlib.utils.LogUtil;
import com.commonlib.utils.NetworkUtils;
import com.commonlib.utils.TVToast;
import com.belvinor.R;
import com.belvinor.constant.CommonData;
import com.belvinor.constant.Const;
import com.belvinor.mvp.bean.ActionBean;
import com.belvinor.mvp.bean.BatchWatchBody;
import com.belvinor.mvp.bean.CinephileBean;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.LiveWatchBean;
import com.belvinor.mvp.bean.RcmHotBean;
import com.belvinor.mvp.bean.TvLineBean;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.mvp.bean.TwoLevelBean;
import com.belvinor.mvp.contract.TVPlayerContract;
import com.belvinor.mvp.model.TVPlayerModel;
import com.belvinor.utils.Md5Utils;
import com.belvinor.utils.MySubscriber;
import com.belvinor.utils.SystemUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the presenter side of TVPlayerContract; the view gets results only through its own
 * callbacks, each fired at most once per request.
 */
public class TVPlayerPresenter implements TVPlayerContract.Presenter {

    /**
     * Receives every result; each callback on this view runs on the main thread because of
     * observeOn.
     */
    private TVPlayerContract.View view;
    /**
     * Created by the constructor rather than passed in, so this presenter is always tied to
     * TVPlayerModel.
     */
    private TVPlayerContract.Model model;
    /**
     * Used to build the common parameters, device info, version code, Android id and toast text.
     */
    private Context context;

    /**
     * The view must be ready for callbacks as soon as any request method is called, since no
     * attach step follows.
     */
    public TVPlayerPresenter(Context context, TVPlayerContract.View view) {
        this.context = context;
        this.view = view;
        model = new TVPlayerModel();
    }

    /**
     * 视频源错误提交
     *
     * @param televisionId
     * @param reason
     */
    @Override
    public void feedbackCommit(int televisionId, String reason) {
        // The common map is filled first; putAll of deviceInfo runs last, so any device key with
        // the same name as an earlier key replaces it.
        HashMap<String, String> baseDate = CommonData.INSTANCE.request(context);
        baseDate.put("televisionSourceId", String.valueOf(televisionId));
        baseDate.put("versionNo", String.valueOf(AppVersionUtil.getVersionCode(context)));
        baseDate.put("reason", reason);
        baseDate.putAll(CommonData.INSTANCE.deviceInfo(context));
        model.feedbackCommit(baseDate)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject>() {
                    // Only the status number reaches the view; the content of the reply is
                    // dropped.
                    @Override
                    public void onNext(DataObject dataObject) {
                        if (dataObject == null) return;
                        view.commitView(dataObject.getStatus());
                    }

                    // On failure the view gets no commitView call at all; the user only sees the
                    // request_fail toast.
                    @Override
                    public void onError(Throwable e) {
                        TVToast.show(context, context.getString(R.string.request_fail));
                    }
                });
    }

    /**
     * 批量观看数据上报
     *
     * @param watchBeans
     */
    @Override
    public void reportBatchWatchData(List<LiveWatchBean> watchBeans) {
        LogUtil.i("reportBatchWatchData");
        // Unlike the other requests, this body carries only the watch list and none of the common
        // request map fields.
        BatchWatchBody batchWatchBody = new BatchWatchBody(watchBeans);
        model.reportBatchWatchData(batchWatchBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<Object>>() {
                    // The whole reply object is passed without a status check, so the view decides
                    // success itself.
                    @Override
                    public void onNext(DataObject o) {
                        view.reportBatchWatchData(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Null is the failure signal here, so the view's reportBatchWatchData must
                        // accept null.
                        view.reportBatchWatchData(null);
                    }
                });
    }

    /**
     * 线路失效上报
     *
     * @param route
     * @param channelRule
     */

    @Override
    public void reportInvalidData(TvModel mode, String route, String channelRule) {
        HashMap<String, String> reportBody = CommonData.INSTANCE.request(context);
        String televisionId = String.valueOf(mode.getTelevisionId());
        String columnId = String.valueOf(mode.getColumnId());
        String classificationId = String.valueOf(mode.getClassificationId());
        String versionNo = String.valueOf(AppVersionUtil.getVersionCode(context));
        // Read here only for the sign field below.
        String androidID = SystemUtil.getAndroidId(context);
        reportBody.put("televisionId", televisionId);//电视剧 id
        reportBody.put("columnId", columnId);//电视剧一级标签 id
        reportBody.put("classificationId", classificationId);//电视剧二级标签 id
        reportBody.put("route", route);//失效线路
        reportBody.put("channelRule", channelRule);//线路标记
        reportBody.put("versionNo", versionNo);//APP 版本号
        reportBody.put("isp", SystemUtil.getNetworkOperatorName(context));//运营商
        // Device info and then OAID are merged after the single fields, so on a name clash their
        // values win over the ones put above.
        reportBody.putAll(CommonData.INSTANCE.deviceInfo(context));//设备信息
        reportBody.putAll(CommonData.INSTANCE.oAid(context)); //OAID
        // The sign string joins the values in this order, version first, then Android id, then the
        // key; changing the order or the versionNo value changes the hash.
        reportBody.put("sign", Md5Utils.getMD5String(versionNo + androidID + Const.REPORT_KEY));//md5 签名（版本号 + AndroidID + REPORT_KEY）

        model.reportInvalidData(reportBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<Object>>() {
                    // Only logs the outcome; the view is never told, so a failed report is silent
                    // to the user.
                    @Override
                    public void onNext(DataObject o) {
                        if (o != null && o.getStatus() == 1) {
                            LogUtil.d("线路失效数据上报成功");
                        } else {
                            LogUtil.d("线路失效数据上报失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d("线路失效数据上报失败");
                    }
                });
    }

    /**
     * 获取直播源
     *
     * @param columnId
     * @param classificationId
     * @param televisionSourceCode
     * @param randomStatus
     */
    @Override
    public void getLiveSource(int columnId, int classificationId, String televisionSourceCode, int randomStatus, String tag) {
        // Each int is sent as its decimal string, for example randomStatus 0 becomes "0".
        HashMap<String, String> reportBody = CommonData.INSTANCE.request(context);
        reportBody.put("televisionSourceCode", televisionSourceCode);//台标
        reportBody.put("columnId", String.valueOf(columnId));//栏目 id
        reportBody.put("classificationId", String.valueOf(classificationId));//1 级栏目下标签 id
        reportBody.put("randomStatus", String.valueOf(randomStatus));

        model.getLiveSource(reportBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<String>>() {
                    // Status 1 is success; on any other status or on error the view gets an empty
                    // string, never null, with the same tag echoed back so it can match the reply
                    // to its request.
                    @Override
                    public void onNext(DataObject<String> o) {
                        if (o != null && o.getStatus() == 1) {
                            view.liveSource(o.getContent(), tag);
                        } else {
                            view.liveSource("", tag);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.liveSource("", tag);
                    }
                });
    }

    /**
     * 获取影迷信息
     */

    @Override
    public void getCinephileInfo(int id) {
        HashMap<String, String> reportBody = CommonData.INSTANCE.request(context);
        reportBody.put("televisionId", String.valueOf(id));
        model.getCinephileInfo(reportBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<CinephileBean>>() {
                    // Any reply without status 1, including a null reply, is reported as a null
                    // CinephileBean, as is an error.
                    @Override
                    public void onNext(DataObject<CinephileBean> cinephileBeanDataObject) {
                        if (cinephileBeanDataObject != null && cinephileBeanDataObject.getStatus() == 1) {
                            view.cinephileInfo(cinephileBeanDataObject.getContent());
                        } else {
                            view.cinephileInfo(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.cinephileInfo(null);
                    }
                });
    }

    /**
     * 获取电视剧的行为列表
     */
    @Override
    public void getAction(int id, final String tag) {
        // Shares model.getAction with getLoseEfficacyAction; only targetType differs, "1" here and
        // "2" there.
        HashMap<String, String> data = CommonData.INSTANCE.request(context);
        data.put("targetId", String.valueOf(id));
        data.put("targetType", "1");
        model.getAction(data)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ArrayList<ActionBean>>>() {
                    // The content list is passed without a status check, so a non-success reply
                    // still forwards whatever content it has; the tag is echoed back.
                    @Override
                    public void onNext(DataObject<ArrayList<ActionBean>> o) {
                        view.action(o.getContent(), tag);
                    }

                    // Null tells the view the request failed.
                    @Override
                    public void onError(Throwable e) {
                        view.action(null, tag);
                    }
                });
    }

    /**
     * 获取电视剧的失效行为列表
     */
    @Override
    public void getLoseEfficacyAction(int id) {
        HashMap<String, String> data = CommonData.INSTANCE.request(context);
        data.put("targetId", String.valueOf(id));
        // Type "2" selects the lose-efficacy list from the same endpoint used by getAction.
        data.put("targetType", "2");
        model.getAction(data)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ArrayList<ActionBean>>>() {
                    @Override
                    public void onNext(DataObject<ArrayList<ActionBean>> o) {
                        // As in getAction, no status check is made before passing the content to
                        // the view.
                        view.loseEfficacyAction(o.getContent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.loseEfficacyAction(null);
                    }
                });
    }

    /**
     * 获取2级标签
     */
    @Override
    public void getLevelList(int id, final String tag, TvModel tvModel, int bean2Index, String sort) {
        // Only the column id is sent; tvModel, bean2Index and sort are kept in the closure and
        // returned to the view unchanged with the result.
        HashMap<String, String> data = CommonData.INSTANCE.request(context);
        data.put("columnId", String.valueOf(id));
        model.getLevelList(data)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ArrayList<TwoLevelBean>>>() {
                    @Override
                    public void onNext(DataObject<ArrayList<TwoLevelBean>> o) {
                        // Status 1 passes the list; otherwise, or on error, the view gets null
                        // with the same context arguments.
                        if (o != null && o.getStatus() == 1) {
                            view.levelList(tag, o.getContent(), tvModel, bean2Index, sort);
                        } else {
                            view.levelList(tag, null, tvModel, bean2Index, sort);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.levelList(tag, null, tvModel, bean2Index, sort);
                    }
                });
    }

    @Override
    public void feedback(String id, int i) {
        HashMap<String, String> data = CommonData.INSTANCE.request(context);
        data.put("televisionId", id);
        data.put("androidId", SystemUtil.getAndroidId(context));
        // The int type is sent as a string, for example 2 becomes "2".
        data.put("type", String.valueOf(i));
        // Wi-Fi is checked first, so a device with Wi-Fi up reports "wifi" even if mobile data is
        // also on; mobile only gives "mobile", neither gives "noNetWork".
        data.put("network", NetworkUtils.checkNetworkWifi(context) ? "wifi" :
                NetworkUtils.checkNetwork2G3G4G(context) ? "mobile" : "noNetWork");

        model.feedback(data)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<Object>>() {
                    // The view receives a fixed success or failure message, not the server's
                    // reply.
                    @Override
                    public void onNext(DataObject o) {
                        if (o != null && o.getStatus() == 1) {
                            view.feedback("反馈成功");
                        } else {
                            view.feedback("反馈失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.feedback("反馈失败");
                    }
                });
    }

    /**
     * 获取热门数据
     *
     * @param tag
     */
    @Override
    public void getHotData(boolean tag) {
        // The boolean tag is not sent with the request; it is only echoed back to hotData.
        HashMap<String, String> baseData = CommonData.INSTANCE.request(context);

        model.getHotData(baseData)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ArrayList<RcmHotBean>>>() {
                    @Override
                    public void onNext(DataObject<ArrayList<RcmHotBean>> o) {
                        // Status 1 gives the list; any other status gives null, the same as an
                        // error.
                        if (o.getStatus() == 1) {
                            view.hotData(o.getContent(), tag);
                        } else {
                            view.hotData(null, tag);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.hotData(null, tag);
                    }
                });
    }

    /**
     * 获取线路列表
     */
    @Override
    public void getSourceList(final String tvId) {
        HashMap<String, String> data = CommonData.INSTANCE.request(context);
        data.put("televisionId", tvId);
        // Type is always "1" for this list request.
        data.put("type", "1");
        model.getSourceList(data)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ArrayList<TvLineBean>>>() {
                    @Override
                    public void onNext(DataObject<ArrayList<TvLineBean>> o) {
                        // The content is forwarded without a status check, keyed by the tvId this
                        // call was made with.
                        view.sourceList(tvId, o.getContent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Null with the same tvId tells the view the line list could not be
                        // loaded.
                        view.sourceList(tvId, null);
                    }
                });
    }
}
