/*
 * Loads a movie detail and sends a report, both by forwarding a HashMap to the UserApiModule
 * singleton.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.MovieDetailBean;
import com.belvinor.mvp.contract.MovieDetailContract;

import io.reactivex.Flowable;

import java.util.HashMap;

public class getMovieDetailModel implements MovieDetailContract.Model {

    @Override
    public Flowable<DataObject<MovieDetailBean>> getMovieDetail(HashMap<String, String> params) {
        return UserApiModule.getInstance().getMovieDetail(params);
    }

    /**
     * reportData here reaches UserApiModule.reportVodData, whereas TvMainModel.reportData reaches
     * reportAppData.
     */
    @Override
    public Flowable<DataObject<Object>> reportData(HashMap<String, String> map) {
        return UserApiModule.getInstance().reportVodData(map);
    }
}
