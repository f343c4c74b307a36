/*
 * Declares the Presenter, View and Model interfaces of TvMainContract. They cover update checks,
 * data and watch reporting, carousel, floating-window and preview data, user identity, token
 * refresh and a market signature. Model methods take a Map<String, String>, or a BatchWatchBody
 * for batch watch data, and return Flowable<DataObject<...>>. View methods receive unwrapped
 * payloads such as NewUpdateBean or ArrayList<CarouselInfoItem>.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.BatchWatchBody;
import com.belvinor.mvp.bean.CarouselInfoItem;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.FloatBean;
import com.belvinor.mvp.bean.LiveWatchBean;
import com.belvinor.mvp.bean.NewUpdateBean;
import com.belvinor.mvp.bean.PreviewBean;
import com.belvinor.mvp.bean.TokenBean;
import com.belvinor.mvp.bean.UserDetail;
import com.belvinor.mvp.bean.UserIdentity;
import com.belvinor.mvp.bean.XmMarketBean;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface TvMainContract {
    interface Presenter{
        void checkUpdate();
        void reportData();
        /**
         * tvId, month and the long completeTimeStamp must become strings for
         * Model.uploadExitPlayerData, which takes only a Map<String, String>. No View callback
         * reports the result.
         */
        void uploadExitPlayerData(int tvId, long completeTimeStamp, String cid, int month);
        /**
         * The LiveWatchBean entries go into a BatchWatchBody for the Model, and
         * View.reportBatchWatchData gets the raw DataObject<Object> reply.
         */
        void reportBatchWatchData(List<LiveWatchBean> formatData);
        void getCarouselInfo();
        void getFloatConfig();
        void getCurrentPreView();
        /**
         * The url is the sole input. View.activityData gets back a String message, while
         * Model.reportActivityData returns DataObject<Object>.
         */
        void reportActivityData(String url);

        /**
         * 获取个人身份
         */
        void getUserIdentity();

        /**
         * 上传ip
         */
        void reportIpData(String url,String index);

        /**
         * 刷新Token
         */
        void refreshToken();

        /**
         * 获取小米市场签名
         */
        void getXmMarketSign();
    }
    /**
     * Callbacks receive the payload of the matching Model result, such as UserIdentity from
     * getUserIdentity. resetLogin takes only a message String and pairs with no Presenter method
     * by name.
     */
    interface View{
        void checkUpdate(NewUpdateBean mData);
        void reportData();
        void reportBatchWatchData(DataObject<Object> data);
        void carouselInfo(ArrayList<CarouselInfoItem> data);
        void floatConfig(FloatBean data);
        void currentPreView(ArrayList<PreviewBean> data);
        void activityData(String msg);

        /**
         * 当前用户信息
         * @param mData 用户数据
         */
        void userIdentity(UserIdentity mData);
        /**
         * 返回登录页
         */
        void resetLogin(String msg);
    }

    /**
     * getUserDetail, getXmMarketSign and refreshToken return payloads (UserDetail, XmMarketBean,
     * TokenBean) that no View callback takes directly.
     */
    interface Model{
        /**
         * 检查更新
         * @param options 参数
         * @return 返回对象
         */
        Flowable<DataObject<NewUpdateBean>> checkUpdate(Map<String, String> options);

        /**
         * 上传数据
         * @param options 参数
         * @return 返回结果
         */
        Flowable<DataObject<Object>> reportData(Map<String, String> options);

        /**
         * 上传要离开的的视频数据
         * @param options 参数
         * @return 返回结果
         */
        Flowable<DataObject<Object>> uploadExitPlayerData(Map<String, String> options);

        /**
         * 观看数据上传
         * @param body 参数
         * @return 返回结果
         */
        Flowable<DataObject<Object>> reportBatchWatchData(BatchWatchBody body);

        /**
         * 获取轮播消息
         * @param options 参数
         * @return 返回实体
         */
        Flowable<DataObject<ArrayList<CarouselInfoItem>>> getCarouselInfo(Map<String, String> options);

        /**
         * 获取浮窗配置
         * @param options 参数
         * @return 返回实体
         */
        Flowable<DataObject<FloatBean>> getFloatConfig(Map<String, String> options);

        /**
         * 获取当前预览
         * @param options 参数
         * @return 返回实体
         */
        Flowable<DataObject<ArrayList<PreviewBean>>> getCurrentPreView(Map<String, String> options);

        /**
         * 获取用户的基本信息
         * @param options 参数
         * @return 返回实体
         */
        Flowable<DataObject<UserDetail>> getUserDetail(Map<String, String> options);

        /**
         * 获取用户身份信息
         */
        Flowable<DataObject<UserIdentity>> getUserIdentity(Map<String, String> options);

        /**
         * 获取小米市场签名
         */
        Flowable<DataObject<XmMarketBean>> getXmMarketSign(Map<String, String> options);

        /**
         * ip上报
         */
        Flowable<DataObject<Object>> reportIpData(Map<String, String> options);

        /**
         * Returns DataObject<Object>, whereas View.activityData receives a String message rather
         * than this wrapper.
         */
        Flowable<DataObject<Object>> reportActivityData(Map<String, String> options);

        /**
         * Presenter.refreshToken takes no arguments, so any entries in this map cannot come from
         * its caller. The TokenBean payload goes to no View method directly.
         */
        Flowable<DataObject<TokenBean>> refreshToken(Map<String,String> options);
    }
}
