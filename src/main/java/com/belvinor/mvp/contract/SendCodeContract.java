/*
 * Declares requesting a code and then checking it, each Presenter call with its own no-argument
 * View callback.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DataObject;

import io.reactivex.Flowable;

import java.util.Map;

public interface SendCodeContract {

    interface Model {

        Flowable<DataObject<Object>> getPhoneCode(Map<String, String> params);

        Flowable<DataObject<Object>> checkPhoneCode(Map<String, String> params);
    }

    interface Presenter {

        void getPhoneCode(String userId, String phoneNum);

        /**
         * Takes userId and code but no phone number.
         */
        void checkPhoneCode(String userId, String code);
    }

    interface View {

        void sendCodeSuccess();

        void checkCodeView();
    }
}
