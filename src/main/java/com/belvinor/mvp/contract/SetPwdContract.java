/*
 * Declares setting a password, taking only the password and signalling completion through
 * setPwdView without a payload.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DataObject;

import io.reactivex.Flowable;

import java.util.Map;

public interface SetPwdContract {

    interface Model {

        Flowable<DataObject<Object>> setPwd(Map<String, String> params);
    }

    interface Presenter {

        void setPwd(String password);
    }

    interface View {

        void setPwdView();
    }

}
