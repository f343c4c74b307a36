/*
 * Declares a parameterless problem-list load in Model, Presenter and View form.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.CommonProblemBean;

import io.reactivex.Flowable;

import java.util.List;

public interface CommonProblesContract {

    interface Model {
        /**
         * Emits the list bare, not wrapped in a DataObject.
         */
        Flowable<List<CommonProblemBean>> getProblems();
    }

    interface Presenter {
        void getProblems();
    }

    interface View {
        void problemsView(List<CommonProblemBean> problems);
    }
}
