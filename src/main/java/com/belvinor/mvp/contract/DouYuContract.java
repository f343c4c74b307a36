/*
 * Declares a paged video load: the Presenter takes a label and page number, the Model takes a
 * string map, and the View gets the whole DouYuRequest unwrapped.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DouYuRequest;

import io.reactivex.Flowable;

import java.util.Map;

public interface DouYuContract {


    interface Model {
        Flowable<DouYuRequest> getVideos(Map<String, String> map);
    }


    interface View {

        void videosView(DouYuRequest douYuRequest);


    }

    interface Presenter {

        void getVideos(String label, int page);

    }
}
