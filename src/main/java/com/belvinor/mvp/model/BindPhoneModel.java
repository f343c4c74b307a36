/*
 * Implements BindPhoneContract.Model by passing each option map straight to the same-named
 * UserApiModule.getInstance() method and returning its Flowable, with no state or checks.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.contract.BindPhoneContract;

import io.reactivex.Flowable;

import java.util.Map;

public class BindPhoneModel implements BindPhoneContract.Model {
    @Override
    public Flowable<DataObject<Object>> getPhoneCode(Map<String, String> options) {
        return UserApiModule.getInstance().getPhoneCode(options);
    }

    @Override
    public Flowable<DataObject<Object>> bindPhone(Map<String, String> options) {
        return UserApiModule.getInstance().bindPhone(options);
    }
}
