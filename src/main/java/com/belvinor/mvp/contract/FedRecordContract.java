/*
 * Declares a paged feedback-record load in Model, Presenter and View form.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.FeedbackRecordInfo;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface FedRecordContract {

    interface Model {

        Flowable<DataObject<List<FeedbackRecordInfo>>> getFedRecords(Map<String, String> params);
    }

    interface Presenter {

        /**
         * userId and pageNum are ints here, while the Model only accepts a string map, so they
         * must be turned into strings.
         */
        void getFedRecords(int userId, int pageNum);
    }

    interface View {

        void fedRecordsView(List<FeedbackRecordInfo> feedRecords);
    }
}
