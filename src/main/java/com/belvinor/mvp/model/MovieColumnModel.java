/*
 * Fetches column listings and configuration by passing each parameter map straight to the
 * UserApiModule singleton and returning its Flowable unchanged, with no fields and no
 * transformation in between.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.MovieColumnBean;
import com.belvinor.mvp.bean.NewConfigBean;
import com.belvinor.mvp.contract.MovieColumnContract;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MovieColumnModel implements MovieColumnContract.Model {
    @Override
    public Flowable<DataObject<ArrayList<MovieColumnBean>>> getMovieColumn(HashMap<String, String> params) {
        return UserApiModule.getInstance().getMovieColumn(params);
    }

    /**
     * Delegates to the same UserApiModule.config call as SplanshModel.config.
     */
    @Override
    public Flowable<DataObject<NewConfigBean>> config(Map<String, String> map) {
        return UserApiModule.getInstance().config(map);
    }
}
