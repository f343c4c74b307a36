/*
 * Sends and then checks a phone code through the UserApiModule singleton, and both calls return
 * DataObject<Object>. The class does not enforce that getPhoneCode runs before checkPhoneCode, so
 * the caller owns that order.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.contract.SendCodeContract;

import io.reactivex.Flowable;

import java.util.Map;

public class SendCodeModel implements SendCodeContract.Model{
    @Override
    public Flowable<DataObject<Object>> getPhoneCode(Map<String, String> map) {
        return UserApiModule.getInstance().getPhoneCode(map);
    }

    @Override
    public Flowable<DataObject<Object>> checkPhoneCode(Map<String, String> map) {
        return UserApiModule.getInstance().checkPhoneCode(map);
    }
}
