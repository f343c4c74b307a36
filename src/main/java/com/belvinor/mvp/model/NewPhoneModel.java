/*
 * Requests a phone code and binds a mobile number, forwarding each map to the UserApiModule
 * singleton, and both results come back as DataObject<Object> with no typed payload.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.contract.NewPhoneContract;

import io.reactivex.Flowable;

import java.util.Map;

public class NewPhoneModel implements NewPhoneContract.Model {
    /**
     * Uses the same API call as SendCodeModel.getPhoneCode.
     */
    @Override
    public Flowable<DataObject<Object>> getPhoneCode(Map<String, String> map) {
        return UserApiModule.getInstance().getPhoneCode(map);
    }

    @Override
    public Flowable<DataObject<Object>> moreBindMobile(Map<String, String> map) {
        return UserApiModule.getInstance().moreBindMobile(map);
    }
}
