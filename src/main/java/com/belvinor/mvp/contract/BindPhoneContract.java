/*
 * Declares a two-step phone flow in Model, Presenter and View form; each Presenter call has a
 * matching no-argument View callback, sendCodeSuccess for getPhoneCode and bindPhoneView for
 * bindPhone.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DataObject;

import io.reactivex.Flowable;

import java.util.Map;

public interface BindPhoneContract {

    interface Model {

        Flowable<DataObject<Object>> getPhoneCode(Map<String, String> params);

        Flowable<DataObject<Object>> bindPhone(Map<String, String> params);
    }

    interface Presenter {

        void getPhoneCode(String userId, String phoneNum);

        void bindPhone(String userId, String code);
    }

    interface View {

        void sendCodeSuccess();

        void bindPhoneView();
    }
}
