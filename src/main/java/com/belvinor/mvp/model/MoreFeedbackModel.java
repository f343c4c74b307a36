/*
 * Forwards the option map to UserApiModule.getInstance().getClassifyContent and returns that
 * Flowable, whose DataObject holds a List<ClassifyInfo>. It keeps no state.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.ClassifyInfo;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.contract.MoreFeedbackContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class MoreFeedbackModel implements MoreFeedbackContract.Model {

    @Override
    public Flowable<DataObject<List<ClassifyInfo>>> getClassifyContent(Map<String, String> options) {
        return UserApiModule.getInstance().getClassifyContent(options);
    }
}
