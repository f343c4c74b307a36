/*
 * Collects requests for feedback, batch-watch and invalid-data reports, live source lookups,
 * cinephile info, actions, level lists and hot data. Each method forwards its argument to the
 * UserApiModule singleton and returns the Flowable untouched, so threading and error handling fall
 * to the subscriber. Several contract names differ from the API methods they reach.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.ActionBean;
import com.belvinor.mvp.bean.BatchWatchBody;
import com.belvinor.mvp.bean.CinephileBean;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.RcmHotBean;
import com.belvinor.mvp.bean.TvLineBean;
import com.belvinor.mvp.bean.TwoLevelBean;
import com.belvinor.mvp.contract.TVPlayerContract;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Map;

public class TVPlayerModel implements TVPlayerContract.Model {
    @Override
    public Flowable<DataObject<Object>> feedbackCommit(Map<String, String> map) {
        return UserApiModule.getInstance().feedbackCommit(map);
    }

    /**
     * Shares UserApiModule.reportBatchData with SplanshModel and TvMainModel, passing a
     * BatchWatchBody rather than a map.
     */
    @Override
    public Flowable<DataObject<Object>> reportBatchWatchData(BatchWatchBody batchWatchBody) {
        return UserApiModule.getInstance().reportBatchData(batchWatchBody);
    }

    @Override
    public Flowable<DataObject<Object>> reportInvalidData(Map<String, String> map) {
        return UserApiModule.getInstance().reportInvalidData(map);
    }

    /**
     * Returns a DataObject<String>, while getSourceList below returns a list of TvLineBean through
     * a separate call, getLiveSourceList.
     */
    @Override
    public Flowable<DataObject<String>> getLiveSource(Map<String,String> map){
        return UserApiModule.getInstance().getLiveSource(map);
    }

    @Override
    public Flowable<DataObject<CinephileBean>> getCinephileInfo(Map<String, String> map) {
        return UserApiModule.getInstance().getCinephileInfo(map);
    }

    @Override
    public Flowable<DataObject<ArrayList<ActionBean>>> getAction(Map<String, String> map) {
        return UserApiModule.getInstance().getAction(map);
    }

    /**
     * Forwards to getTwoLevelList, the same call PlaceListModel.getLevelList makes.
     */
    @Override
    public Flowable<DataObject<ArrayList<TwoLevelBean>>> getLevelList(Map<String, String> map) {
        return UserApiModule. getInstance().getTwoLevelList(map);
    }

    /**
     * Unlike feedbackCommit above, this forwards to UserApiModule.playerFeedback, a separate API
     * method.
     */
    @Override
    public Flowable<DataObject<Object>> feedback(Map<String, String> params) {
        return UserApiModule.getInstance().playerFeedback(params);
    }

    /**
     * The contract name getHotData maps to UserApiModule.getRcmHotData.
     */
    @Override
    public Flowable<DataObject<ArrayList<RcmHotBean>>> getHotData(Map<String, String> map) {
        return UserApiModule.getInstance().getRcmHotData(map);
    }

    @Override
    public Flowable<DataObject<ArrayList<TvLineBean>>> getSourceList(Map<String, String> map) {
        return UserApiModule.getInstance().getLiveSourceList(map);
    }
}
