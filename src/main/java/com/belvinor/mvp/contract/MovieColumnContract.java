/*
 * Declares two loads, movie columns and config, each with no Presenter arguments and its own View
 * callback.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.MovieColumnBean;
import com.belvinor.mvp.bean.NewConfigBean;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public interface MovieColumnContract {

    interface Model {

        /**
         * Takes a HashMap rather than the Map used by config, so callers must pass that concrete
         * type.
         */
        Flowable<DataObject<ArrayList<MovieColumnBean>>> getMovieColumn(HashMap<String, String> params);

        Flowable<DataObject<NewConfigBean>> config(Map<String, String> params);
    }

    interface Presenter {

        void getMovieColumn();

        void getConfig();
    }

    interface View {

        void movieColumn(ArrayList<MovieColumnBean> list);

        void config(NewConfigBean newConfigBean);
    }
}
