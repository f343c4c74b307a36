/*
 * Declares a two-step phone flow: request a code, then bind with it, each reporting through a
 * no-argument View callback.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DataObject;

import io.reactivex.Flowable;

import java.util.Map;

public interface NewPhoneContract {

    interface Model {

        Flowable<DataObject<Object>> getPhoneCode(Map<String, String> params);

        Flowable<DataObject<Object>> moreBindMobile(Map<String, String> params);
    }

    interface Presenter {

        /**
         * Parameter order is phoneNum then userId, the reverse of getPhoneCode in the other phone
         * contracts.
         */
        void getPhoneCode(String phoneNum, String userId);

        void moreBindMobile(String phoneNum, String code, String userId);
    }

    interface View {

        void sendCodeSuccess();

        void bindPhoneView();
    }
}
