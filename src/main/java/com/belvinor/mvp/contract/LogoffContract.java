/*
 * Declares an account log-off call that takes no arguments and reports completion through
 * logOffView without a payload.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DataObject;

import io.reactivex.Flowable;

import java.util.Map;

public interface LogoffContract {

    interface Model {

        Flowable<DataObject<Object>> logOff(Map<String, String> params);
    }

    interface Presenter {

        void logOff();
    }

    interface View {

        void logOffView();
    }
}
