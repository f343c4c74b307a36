/*
 * Declares feedback submission: three strings go to the Presenter, the Model takes them as a map,
 * and feedbackView signals completion without a payload.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DataObject;

import io.reactivex.Flowable;

import java.util.Map;

public interface FeedbackContract {

    interface Model {

        Flowable<DataObject<Object>> commitFeedback(Map<String, String> params);
    }

    interface Presenter {

        void commitFeedback(String feedType, String contactWindow, String feedInfo);
    }

    interface View {

        void feedbackView();
    }

}
