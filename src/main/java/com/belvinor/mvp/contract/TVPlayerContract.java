/*
 * Declares the Presenter, View and Model interfaces of TVPlayerContract. Presenter methods take
 * typed arguments such as ids, page numbers and a TvModel. Model methods take a Map<String,
 * String> or a BatchWatchBody and return Flowable<DataObject<...>>. View methods receive the
 * unwrapped results, sometimes together with values that echo the request.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.ActionBean;
import com.belvinor.mvp.bean.BatchWatchBody;
import com.belvinor.mvp.bean.CinephileBean;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.LiveWatchBean;
import com.belvinor.mvp.bean.RcmHotBean;
import com.belvinor.mvp.bean.TvLineBean;
import com.belvinor.mvp.bean.TvModel;
import com.belvinor.mvp.bean.TwoLevelBean;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface TVPlayerContract {

    interface View{
        /**
         * Receives the String payload of Model.getLiveSource. callType arrives here as a String,
         * while Presenter.getLiveSource takes it as an int.
         */
        void liveSource(String top,String callType);
        void sourceList(String url,ArrayList<TvLineBean> list);
        /**
         * refreshHot echoes the boolean given to Presenter.getHotData.
         */
        void hotData(ArrayList<RcmHotBean> list,boolean refreshHot);
        /**
         * Along with the TwoLevelBean list, gets a TvModel (the type Presenter.getLevelList also
         * takes) and paging values: pageCount as an int and currentCount as a String.
         */
        void levelList(String channelType, ArrayList<TwoLevelBean> list,TvModel tvModel,int pageCount,String currentCount);
        void cinephileInfo(CinephileBean cinephileBean);
        void feedback(String msg);
        void commitView(int code);
        /**
         * action and loseEfficacyAction both take the ActionBean list type that Model.getAction
         * yields. Only action also receives a cid String, as Presenter.getAction takes one.
         */
        void action(ArrayList<ActionBean> list,String cid);
        void loseEfficacyAction(ArrayList<ActionBean> list);
        void reportBatchWatchData(DataObject<Object> data);
    }

    interface Presenter{
        void getLiveSource(int callType,int aid,String url,int page,String pageType);
        void getSourceList(String mid);
        void getHotData(boolean refreshHot);
        void reportBatchWatchData(List<LiveWatchBean> formatData);
        void getLevelList(int page,String title,TvModel tvModel,int id,String type);
        void getCinephileInfo(int id);
        void feedback(String url,int channelId);
        void feedbackCommit(int channelId,String info);
        void getAction(int fromType,String cid);
        void getLoseEfficacyAction(int channelId);
        /**
         * Model.reportInvalidData takes only a string map, so the TvModel and both cause strings
         * have to be reduced to entries. The View declares no callback for this report.
         */
        void reportInvalidData(TvModel tvModel, String cause, String otherCause);
    }

    interface Model{
        Flowable<DataObject<String>> getLiveSource(Map<String, String> options);
        Flowable<DataObject<ArrayList<TvLineBean>>> getSourceList(Map<String, String> options);
        Flowable<DataObject<ArrayList<RcmHotBean>>> getHotData(Map<String, String> options);
        Flowable<DataObject<Object>> reportBatchWatchData(BatchWatchBody body);
        Flowable<DataObject<Object>> reportInvalidData(Map<String, String> options);
        Flowable<DataObject<ArrayList<TwoLevelBean>>> getLevelList(Map<String, String> options);
        Flowable<DataObject<CinephileBean>> getCinephileInfo(Map<String, String> options);
        Flowable<DataObject<Object>> feedback(Map<String, String> options);
        Flowable<DataObject<Object>> feedbackCommit(Map<String, String> options);
        Flowable<DataObject<ArrayList<ActionBean>>> getAction(Map<String, String> options);
    }

}
