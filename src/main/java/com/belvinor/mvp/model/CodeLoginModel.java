/*
 * Implements CodeLoginContract.Model as pure pass-throughs: every method hands its map unchanged
 * to the same-named method on UserApiModule.getInstance() and returns that Flowable. The class
 * keeps no state.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.LoginBean;
import com.belvinor.mvp.bean.ThirdPartyConfig;
import com.belvinor.mvp.contract.CodeLoginContract;

import io.reactivex.Flowable;

import java.util.Map;

public class CodeLoginModel implements CodeLoginContract.Model {
    @Override
    public Flowable<DataObject<LoginBean>> loginByCode(Map<String, String> map) {
        return UserApiModule.getInstance().loginByCode(map);
    }

    @Override
    public Flowable<DataObject<Object>> getPhoneCode(Map<String, String> map) {
        return UserApiModule.getInstance().getPhoneCode(map);
    }

    @Override
    public Flowable<DataObject<LoginBean>> loginByWx(Map<String, String> map) {
        return UserApiModule.getInstance().loginByWx(map);
    }

    @Override
    public Flowable<DataObject<LoginBean>> loginByQQ(Map<String, String> stringStringMap) {
        return UserApiModule.getInstance().loginByQQ(stringStringMap);
    }

    @Override
    public Flowable<DataObject<ThirdPartyConfig>> getQQConfig(Map<String, String> options) {
        return UserApiModule.getInstance().getQQConfig(options);
    }

    @Override
    public Flowable<DataObject<ThirdPartyConfig>> getWxConfig(Map<String, String> options) {
        return UserApiModule.getInstance().getWxConfig(options);
    }
}
