/*
 * Implements BindAccountContract.Model by forwarding every call to the same-named method on
 * UserApiModule.getInstance(). Each option map is passed through and the resulting Flowable is
 * returned unchanged, with no state or added logic.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.ThirdPartyConfig;
import com.belvinor.mvp.contract.BindAccountContract;

import io.reactivex.Flowable;

import java.util.Map;

public class BindAccountModel implements BindAccountContract.Model {
    @Override
    public Flowable<DataObject<Object>> bindWx(Map<String, String> options) {
        return UserApiModule.getInstance().bindWx(options);
    }

    @Override
    public Flowable<DataObject<ThirdPartyConfig>> getQQConfig(Map<String, String> options) {
        return UserApiModule.getInstance().getQQConfig(options);
    }

    @Override
    public Flowable<DataObject<ThirdPartyConfig>> getWxConfig(Map<String, String> options) {
        return UserApiModule.getInstance().getWxConfig(options);
    }

    @Override
    public Flowable<DataObject<Object>> bindQQ(Map<String, String> stringStringMap) {
        return UserApiModule.getInstance().bindQQ(stringStringMap);
    }
}
