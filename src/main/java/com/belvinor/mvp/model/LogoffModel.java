/*
 * Forwards the option map to UserApiModule.getInstance().logOff and returns its Flowable of
 * DataObject<Object> unchanged. It holds no state.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.contract.LogoffContract;

import io.reactivex.Flowable;

import java.util.Map;

public class LogoffModel implements LogoffContract.Model {
    @Override
    public Flowable<DataObject<Object>> logOff(Map<String, String> options) {
        return UserApiModule.getInstance().logOff(options);
    }
}
