/*
 * Sets a password by forwarding the parameter map to UserApiModule.setPwd, and the returned
 * Flowable carries no typed payload.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.contract.SetPwdContract;

import io.reactivex.Flowable;

import java.util.Map;

public class SetPwdModel implements SetPwdContract.Model {
    @Override
    public Flowable<DataObject<Object>> setPwd(Map<String, String> map) {
        return UserApiModule.getInstance().setPwd(map);
    }
}
