/*
 * Declares the Presenter, View and Model interfaces of SplanshContract, where every Model method
 * returns an RxJava Flowable of a DataObject wrapper. Most Presenter methods pair by name with a
 * View callback, and that callback takes the same bean that sits inside the matching Model result.
 * For example, getConfig pairs with View.config(NewConfigBean) and Model.config. Presenter methods
 * take plain values or lists, while Model methods take a string map or a request body, so whoever
 * calls the Model must build those maps and bodies.
 */
package com.belvinor.mvp.contract;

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

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface SplanshContract {

    interface Presenter{
        void getConfig();
        void getFileList();
        void checkNewUser();
        void init();
        /**
         * Takes a list of OpenLogBean entries, while Model.reportOpenLog expects a single
         * OpenLogBody, so the list has to be packed into that body first. View.reportOpenLog
         * carries no data back.
         */
        void reportOpenLog(List<OpenLogBean> openLogEntities);

        /**
         * typeData is an int, but Model.reportUserIdentity accepts only a Map<String, String>, so
         * the value has to be turned into a string entry.
         */
        void reportUserIdentity(int typeData);

        /**
         * The LiveWatchBean entries have to go into a BatchWatchBody for the Model, and the View
         * receives the untyped DataObject<Object> reply.
         */
        void reportBatchWatchData(List<LiveWatchBean> formatData);

        void getYouthSwitch();

        void getAdConfig();

        void getIpUrls();

        void customLabel();

        /**
         * The channel string is the only input, the Model call takes a map, and the View gets an
         * ArrayList<TelevisionBlack>.
         */
        void televisionBlacklists(String channel);

        /**
         * app消息上传
         */
        void openAppMsgUpload(String msgStr);
    }

    /**
     * Callback arguments are the payloads unwrapped from the Model's DataObject results.
     * reportOpenLog takes no argument, while reportUserIdentity and reportBatchWatchData get the
     * whole DataObject<Object>.
     */
    interface View{
        void config(NewConfigBean configBean);
        void fileList(ArrayList<FileInfoBean> list);
        void init(InitBean initBean);
        void reportOpenLog();
        void checkNewUser(NewUser newUser);

        void reportUserIdentity(DataObject<Object> objectDataObject);

        void reportBatchWatchData(DataObject<Object> data);

        void youthSwitch(YouthSwitch youthSwitch);

        void adConfig(ArrayList<AdConfigBean> bean);

        void ipUrls(ArrayList<UrlBean> data);

        void customLabel(ArrayList<OnlineCustomBean> data);

        void televisionBlacklists(ArrayList<TelevisionBlack> data);
    }

    /**
     * For most methods, the type argument inside DataObject is the payload that the same-named
     * View callback takes.
     */
    interface Model{
        /**
         * 配置获取接口
         * @param options 参数
         * @return 接口返回对象
         */
        Flowable<DataObject<NewConfigBean>> config(Map<String,String> options);

        /**
         * 文件列表获取
         * @param options 参数
         * @return 返回对象
         */
        Flowable<DataObject<ArrayList<FileInfoBean>>> fileList(Map<String,String> options);

        /**
         * 判断是否是新用户
         */
        Flowable<DataObject<NewUser>> checkNewUser(Map<String,String> options);

        /**
         * 初始化数据类
         * @param options 参数
         * @return 返回对象
         */
        Flowable<DataObject<InitBean>> init(Map<String,String> options);

        /**
         * 开机日志上传
         * @param openLog 参数体
         * @return 返回实体
         */
        Flowable<DataObject<Object>> reportOpenLog(OpenLogBody openLog);

        /**
         * 上报用户身份
         */
        Flowable<DataObject<Object>> reportUserIdentity(Map<String, String> options);

        /**
         * 批量观看数据上传
         * @param body 参数
         * @return 返回实体
         */
        Flowable<DataObject<Object>> reportBatchWatchData(BatchWatchBody body);

        /**
         * 获取青少年模式开关
         */
        Flowable<DataObject<YouthSwitch>> getYouthSwitch(Map<String, String> options);

        /**
         * 广告配置
         */
        Flowable<DataObject<ArrayList<AdConfigBean>>> adConfig(Map<String, String> requestParams);

        /**
         * ipurl
         */
        Flowable<DataObject<ArrayList<UrlBean>>> getIpUrls(Map<String, String> requestParams);

        /**
         * The ArrayList<OnlineCustomBean> payload is what View.customLabel takes, yet
         * Presenter.customLabel itself takes no arguments.
         */
        Flowable<DataObject<ArrayList<OnlineCustomBean>>> customLabel(Map<String, String> requestParams);

        Flowable<DataObject<ArrayList<TelevisionBlack>>> televisionBlacklists(Map<String, String> options);

        /**
         * This is the only Model method here whose result has no View callback.
         * Presenter.openAppMsgUpload takes one String, which has to go into this map.
         */
        Flowable<DataObject<Object>> openAppMsgUpload(Map<String,String> map);
    }
}
