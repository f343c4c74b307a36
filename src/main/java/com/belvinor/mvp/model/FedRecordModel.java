/*
 * Forwards the option map to UserApiModule.getInstance().getFedRecords and returns that Flowable,
 * whose DataObject holds a List<FeedbackRecordInfo>. It keeps no state.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.FeedbackRecordInfo;
import com.belvinor.mvp.contract.FedRecordContract;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public class FedRecordModel implements FedRecordContract.Model {
    @Override
    public Flowable<DataObject<List<FeedbackRecordInfo>>> getFedRecords(Map<String, String> options) {
        return UserApiModule.getInstance().getFedRecords(options);
    }
}
