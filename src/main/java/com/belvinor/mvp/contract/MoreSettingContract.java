/*
 * Declares an update check in Model, Presenter and View form.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.NewUpdateBean;

import io.reactivex.Flowable;

import java.util.Map;

public interface MoreSettingContract {

    interface Model {

        Flowable<DataObject<NewUpdateBean>> checkUpdate(Map<String, String> params);
    }

    interface Presenter {

        void checkUpdate();
    }

    interface View {

        /**
         * Shares the Presenter's method name but takes the NewUpdateBean result.
         */
        void checkUpdate(NewUpdateBean newUpdateBean);
    }
}
