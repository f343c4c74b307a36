/*
 * Implements MoreSettingContract.Model with a single pass-through call and no state.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.NewUpdateBean;
import com.belvinor.mvp.contract.MoreSettingContract;

import io.reactivex.Flowable;

import java.util.Map;

public class MoreSettingModel implements MoreSettingContract.Model {
    @Override
    public Flowable<DataObject<NewUpdateBean>> checkUpdate(Map<String, String> options) {
        // Delegates to the differently named UserApiModule.update, returning its NewUpdateBean
        // result unchanged.
        return UserApiModule.getInstance().update(options);
    }

}
