/*
 * Declares a paged video load with the same shape as DouYuContract: label and page in,
 * DouYuRequest out to the View.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DouYuRequest;

import io.reactivex.Flowable;

import java.util.Map;

public interface NewYuGaoContract {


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
