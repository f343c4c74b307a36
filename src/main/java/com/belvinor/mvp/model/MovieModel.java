/*
 * Fetches a movie list by passing the caller's HashMap unmodified to UserApiModule.getMovieList
 * and returning that Flowable as is, with no threading, mapping or error handling added here.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.MovieBean;
import com.belvinor.mvp.contract.MovieContract;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;

public class MovieModel implements MovieContract.Model {
    @Override
    public Flowable<DataObject<ArrayList<MovieBean>>> getMovieList(HashMap<String, String> params) {
        return UserApiModule.getInstance().getMovieList(params);
    }
}
