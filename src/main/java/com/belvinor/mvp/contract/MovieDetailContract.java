/*
 * Declares a detail load for one episode and a playback report.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.MovieDetailBean;

import io.reactivex.Flowable;

import java.util.HashMap;

public interface MovieDetailContract {

    interface Model {

        Flowable<DataObject<MovieDetailBean>> getMovieDetail(HashMap<String, String> params);
        Flowable<DataObject<Object>> reportData(HashMap<String, String> params);
    }

    interface Presenter {

        void getMovieDetail(int seriesId, int episodeNum);

        /**
         * Has no View callback, so its outcome is not reported back; currentPosition is a long and
         * must become a string for the Model's HashMap.
         */
        void reportData(int status, int seriesId, int episodeNum, String href, String seriesName, long currentPosition);
    }

    interface View {

        void movieDetail(MovieDetailBean movieDetailBean);
    }
}
