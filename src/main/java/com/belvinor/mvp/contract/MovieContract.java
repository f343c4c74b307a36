/*
 * Declares a movie-list load keyed by category, offset and count.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.MovieBean;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;

public interface MovieContract {

    interface Model {

        Flowable<DataObject<ArrayList<MovieBean>>> getMovieList(HashMap<String, String> params);
    }

    interface Presenter {

        /**
         * All three are ints; the Model takes them only as strings in a HashMap.
         */
        void getMovieList(int cat, int offset, int count);
    }

    interface View {

        void movieList(ArrayList<MovieBean> list);
    }
}
