/*
 * Sends the startup requests and reports through SplanshContract.Model: init, config, IP URLs,
 * file list, ad config, new-user check, custom labels, blacklists and the youth switch, plus the
 * open-app, open-log, watch-data and user-identity reports. Most methods build the common
 * parameter map from CommonData, add their own fields and pass the reply's content to a matching
 * view callback. On error they pass null, so a single callback covers both outcomes. The methods
 * share only context, view and model, and this class imposes no order among them.
 */
package com.belvinor.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.commonlib.utils.AppVersionUtil;
import com.commonlib.utils.LogUtil;
import com.commonlib.utils.PreferencesUtil;
import com.belvinor.constant.CommonData;
import com.belvinor.constant.Const;
import com.belvinor.mvp.bean.BatchWatchBody;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.InitBean;
import com.belvinor.mvp.bean.LiveWatchBean;
import com.belvinor.mvp.bean.NewConfigBean;
import com.belvinor.mvp.bean.NewUser;
import com.belvinor.mvp.bean.OnlineCustomBean;
import com.belvinor.mvp.bean.OpenLogBean;
import com.belvinor.mvp.bean.OpenLogBody;
import com.belvinor.mvp.bean.TelevisionBlack;
import com.belvinor.mvp.bean.UrlBean;
import com.belvinor.mvp.bean.YouthSwitch;
import com.belvinor.mvp.bean.ad.AdConfigBean;
import com.belvinor.mvp.bean.television.FileInfoBean;
import com.belvinor.mvp.contract.SplanshContract;
import com.belvinor.mvp.model.SplanshModel;
import com.belvinor.utils.Md5Utils;
import com.belvinor.utils.MySubscriber;
import com.belvinor.utils.SystemUtil;
import com.belvinor.utils.UserMsgUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplanshPresenter implements SplanshContract.Presenter {
    private SplanshContract.View view;
    private SplanshContract.Model model;
    private Context context;
    public SplanshPresenter(Context context, SplanshContract.View view){
        this.context= context;
        this.view = view;
        this.model = new SplanshModel();
    }

    @Override
    public void openAppMsgUpload(String data) {
        LogUtil.i("openAppMsgUpload");
        // A raw HashMap is used here. The device-info and oAid maps are merged after versionNo and
        // data, so any equal keys they carry replace those two values.
        HashMap map = CommonData.INSTANCE.request(context);
        int versionCode = AppVersionUtil.getVersionCode(context);
        map.put("versionNo", String.valueOf(versionCode));
        map.put("data", data);
        map.putAll(CommonData.INSTANCE.deviceInfo(context));
        map.putAll(CommonData.INSTANCE.oAid(context));
        // The sign is the MD5 of the version code, the Android ID and REPORT_KEY joined as
        // strings. Version 42 with ID abc signs the string "42abc" followed by the key. The same
        // version code is also sent as versionNo.
        map.put("sign", Md5Utils.MD5(versionCode + SystemUtil.getAndroidId(context) + Const.REPORT_KEY));
        model.openAppMsgUpload(map).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<Object>>() {
                    @Override
                    public void onNext(DataObject<Object> dataObject) {
                        // Only a status of 1 calls openAppMsgDelete and stamps
                        // open_app_upload_time with the current time. Any other reply, or an
                        // error, leaves both untouched.
                        if (dataObject != null && dataObject.getStatus() == 1) {
                            UserMsgUtils.getInstance().openAppMsgDelete();
                            PreferencesUtil.getInstance().putLong("open_app_upload_time", System.currentTimeMillis());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged and never reach the view.
                        Log.i("janus_test", "onError: " + e.getMessage());
                    }
                });
    }

    @Override
    public void init() {
        LogUtil.i("init");
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        map.put("packageName", context.getPackageName());
        map.put("androidId", SystemUtil.getAndroidId(context));
        model.init(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<InitBean>>() {
                    @Override
                    public void onNext(DataObject<InitBean> content) {
                        // On success the view gets the reply's content, and on error it gets null.
                        // The file list, ad config, new-user, custom label and blacklist calls
                        // below follow the same pattern on the main thread.
                        view.init(content.getContent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.init(null);
                    }
                });
    }

    @Override
    public void getConfig() {
        LogUtil.i("getConfig");
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        // All config keys travel in one comma-separated value, so a single request fetches every
        // entry. Adding an entry means appending its key to this string.
        map.put("keys", "television_source_rule_jar,interact_rule,tv_live_qq_group,invalid_operation," +
                "use_function,report_key,exit_player,to_player,dlna,ad_preload,copyright_label,kf_url," +
                "custom_search_source,permission_tip,copyright_tip,ad_lazy_config,short_play_config," +
                "package_sign,home_popup,tv_core,mdid_cert,epg_key,column_web_url,market_update,umeng_ad");
        model.config(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<NewConfigBean>>() {
                    @Override
                    public void onNext(DataObject<NewConfigBean> newConfigBeanDataObject) {
                        view.config(newConfigBeanDataObject.getContent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.config(null);
                    }
                });
    }

    @Override
    public void getIpUrls() {
        LogUtil.i("getIpUrls");
        HashMap<String,String> map=CommonData.INSTANCE.request(context);
        // Both subscribeOn and observeOn use the io scheduler, so view.ipUrls runs on an io worker
        // thread rather than the main thread.
        model.getIpUrls(map).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new MySubscriber<DataObject<ArrayList<UrlBean>>>() {
                    @Override
                    public void onNext(DataObject<ArrayList<UrlBean>> content) {
                        view.ipUrls(content.getContent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.ipUrls(null);
                    }
                });
    }

    @Override
    public void reportUserIdentity(int action) {
        HashMap<String,String> map=CommonData.INSTANCE.request(context);
        map.put("action", String.valueOf(action));
        // The user-identity report also observes on io. Its callback gets the whole DataObject
        // rather than only its content, off the main thread.
        model.reportUserIdentity(map)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new MySubscriber<DataObject<Object>>() {
                    @Override
                    public void onNext(DataObject<Object> content) {
                        view.reportUserIdentity(content);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.reportUserIdentity(null);
                    }
                });
    }

    @Override
    public void getFileList() {
        LogUtil.i("getFileList");
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        model.fileList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ArrayList<FileInfoBean>>>() {
                    @Override
                    public void onNext(DataObject<ArrayList<FileInfoBean>> arrayListDataObject) {
                        view.fileList(arrayListDataObject.getContent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.fileList(null);
                    }
                });
    }

    @Override
    public void getAdConfig() {
        LogUtil.i("getAdConfig");
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        model.adConfig(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ArrayList<AdConfigBean>>>() {
                    @Override
                    public void onNext(DataObject<ArrayList<AdConfigBean>> content) {
                        view.adConfig(content.getContent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.adConfig(null);
                    }
                });
    }

    @Override
    public void checkNewUser() {
        LogUtil.i("checkNewUser");
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        model.checkNewUser(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<NewUser>>() {
                    @Override
                    public void onNext(DataObject<NewUser> content) {
                        view.checkNewUser(content.getContent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.checkNewUser(null);
                    }
                });
    }

    @Override
    public void reportOpenLog(List<OpenLogBean> list) {
        LogUtil.i("reportOpenLog");
        // OpenLogBody is built from the Android ID, two fixed "1" values, the statistics number as
        // a string, the platform "android", the stored local_province and local_city, and the
        // list. No CommonData parameters are added.
        OpenLogBody openLogBody = new OpenLogBody(SystemUtil.getAndroidId(context), "1","1",
                String.valueOf(AppVersionUtil.getStatisticsNo(context)), "android",
                PreferencesUtil.getInstance().getString("local_province"),
                PreferencesUtil.getInstance().getString("local_city"), list);
        model.reportOpenLog(openLogBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<Object>>() {
                    @Override
                    public void onNext(DataObject<Object> objectDataObject) {
                        // The view hears only of a status-1 reply; other replies and null are
                        // ignored.
                        if (objectDataObject != null && objectDataObject.getStatus() == 1) {
                            view.reportOpenLog();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to MySubscriber's own onError, and the view is not called.
                        super.onError(e);
                    }
                });
    }

    @Override
    public void reportBatchWatchData(List<LiveWatchBean> list) {
        LogUtil.i("reportBatchWatchData");
        // The list is wrapped as a request body and sent on a new thread, with no common
        // parameters.
        BatchWatchBody body=new BatchWatchBody(list);
        model.reportBatchWatchData(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<Object>>() {
                    @Override
                    public void onNext(DataObject<Object> content) {
                        // The raw DataObject is passed on, like the user-identity report, with
                        // null on error.
                        view.reportBatchWatchData(content);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.reportBatchWatchData(null);
                    }
                });
    }

    @Override
    public void customLabel() {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        // The oAid fields are merged into the common parameters; televisionBlacklists does the
        // same.
        map.putAll(CommonData.INSTANCE.oAid(context));
        model.customLabel(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ArrayList<OnlineCustomBean>>>() {
                    @Override
                    public void onNext(DataObject<ArrayList<OnlineCustomBean>> arrayListDataObject) {
                        view.customLabel(arrayListDataObject.getContent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.customLabel(null);
                    }
                });
    }

    @Override
    public void televisionBlacklists(String v) {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        map.putAll(CommonData.INSTANCE.oAid(context));
        model.televisionBlacklists(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<ArrayList<TelevisionBlack>>>() {
                    @Override
                    public void onNext(DataObject<ArrayList<TelevisionBlack>> arrayListDataObject) {
                        view.televisionBlacklists(arrayListDataObject.getContent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.televisionBlacklists(null);
                    }
                });
    }

    @Override
    public void getYouthSwitch() {
        HashMap<String, String> map = CommonData.INSTANCE.request(context);
        model.getYouthSwitch(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MySubscriber<DataObject<YouthSwitch>>() {
                    @Override
                    public void onNext(DataObject<YouthSwitch> content) {
                        // Only this callback checks status. Any status other than 1 sends null,
                        // the same as an error, so the view cannot tell a refused reply from a
                        // failed request.
                        if (content.getStatus() == 1) {
                            view.youthSwitch(content.getContent());
                        } else {
                            view.youthSwitch(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.youthSwitch(null);
                    }
                });
    }
}
