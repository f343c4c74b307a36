/*
 * Gathers requests for app-open and identity reports, init, file lists, config, ad config, IP URL
 * lists, a new-user check, open and batch-watch logs, custom labels, television blacklists and the
 * youth switch. Each method forwards its argument to the UserApiModule singleton and returns that
 * Flowable unchanged, so the model holds no state and imposes no call order. Sequencing is left to
 * whoever subscribes. Two methods take request body objects instead of string maps.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.BatchWatchBody;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.InitBean;
import com.belvinor.mvp.bean.NewConfigBean;
import com.belvinor.mvp.bean.NewUser;
import com.belvinor.mvp.bean.OnlineCustomBean;
import com.belvinor.mvp.bean.OpenLogBody;
import com.belvinor.mvp.bean.TelevisionBlack;
import com.belvinor.mvp.bean.UrlBean;
import com.belvinor.mvp.bean.YouthSwitch;
import com.belvinor.mvp.bean.ad.AdConfigBean;
import com.belvinor.mvp.bean.television.FileInfoBean;
import com.belvinor.mvp.contract.SplanshContract;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Map;

public class SplanshModel implements SplanshContract.Model {

    @Override
    public Flowable<DataObject<Object>> openAppMsgUpload(Map<String, String> map) {
        return UserApiModule.getInstance().openAppMsgUpload(map);
    }

    @Override
    public Flowable<DataObject<Object>> reportUserIdentity(Map<String, String> map) {
        return UserApiModule.getInstance().reportUserIdentity(map);
    }

    @Override
    public Flowable<DataObject<InitBean>> init(Map<String, String> map) {
        return UserApiModule.getInstance().init(map);
    }

    @Override
    public Flowable<DataObject<ArrayList<FileInfoBean>>> fileList(Map<String, String> map) {
        return UserApiModule.getInstance().fileList(map);
    }

    /**
     * This is the same UserApiModule.config call that MovieColumnModel.config uses.
     */
    @Override
    public Flowable<DataObject<NewConfigBean>> config(Map<String, String> map) {
        return UserApiModule.getInstance().config(map);
    }

    @Override
    public Flowable<DataObject<ArrayList<AdConfigBean>>> adConfig(Map<String, String> map) {
        return UserApiModule.getInstance().adConfig(map);
    }

    @Override
    public Flowable<DataObject<ArrayList<UrlBean>>> getIpUrls(Map<String, String> params) {
        return UserApiModule.getInstance().getIpUrls(params);
    }

    /**
     * The contract name checkNewUser maps to UserApiModule.newUserCheck. The names differ, so
     * search for the latter when tracing this request.
     */
    @Override
    public Flowable<DataObject<NewUser>> checkNewUser(Map<String, String> map) {
        return UserApiModule.getInstance().newUserCheck(map);
    }

    /**
     * Takes an OpenLogBody object rather than a string map and passes it as a whole to
     * UserApiModule.reportOpenLog.
     */
    @Override
    public Flowable<DataObject<Object>> reportOpenLog(OpenLogBody openLogBody) {
        return UserApiModule.getInstance().reportOpenLog(openLogBody);
    }

    /**
     * Delegates to UserApiModule.reportBatchData, the same call that TVPlayerModel and TvMainModel
     * use for their own reportBatchWatchData.
     */
    @Override
    public Flowable<DataObject<Object>> reportBatchWatchData(BatchWatchBody batchWatchBody) {
        return UserApiModule.getInstance().reportBatchData(batchWatchBody);
    }

    @Override
    public Flowable<DataObject<ArrayList<OnlineCustomBean>>> customLabel(Map<String, String> map) {
        return UserApiModule.getInstance().customLabel(map);
    }

    @Override
    public Flowable<DataObject<ArrayList<TelevisionBlack>>> televisionBlacklists(Map<String, String> map) {
        return UserApiModule.getInstance().televisionBlacklists(map);
    }

    @Override
    public Flowable<DataObject<YouthSwitch>> getYouthSwitch(Map<String, String> map) {
        return UserApiModule.getInstance().getYouthSwitch(map);
    }
}
