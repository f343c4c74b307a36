/*
 * Forwards the option map to UserApiModule.getInstance().commitFeedback and returns its Flowable
 * of DataObject<Object> unchanged, with no state or validation.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.contract.FeedbackContract;

import io.reactivex.Flowable;

import java.util.Map;

public class FeedbackModel implements FeedbackContract.Model {

    @Override
    public Flowable<DataObject<Object>> commitFeedback(Map<String, String> options) {
        return UserApiModule.getInstance().commitFeedback(options);
    }
}
