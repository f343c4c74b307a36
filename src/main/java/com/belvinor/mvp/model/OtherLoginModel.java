/*
 * Wraps four third-party calls: two log in and return a LoginBean, and two fetch a
 * ThirdPartyConfig. Each forwards its parameter map to the UserApiModule singleton, and this class
 * imposes no order between the config and login calls.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.LoginBean;
import com.belvinor.mvp.bean.ThirdPartyConfig;
import com.belvinor.mvp.contract.OtherLoginContract;

import io.reactivex.Flowable;

import java.util.Map;

public  class OtherLoginModel implements OtherLoginContract.Model {
    @Override
    public Flowable<DataObject<LoginBean>> loginByWx(Map<String, String> params) {
        return UserApiModule.getInstance().loginByWx(params);
    }

    @Override
    public Flowable<DataObject<LoginBean>> loginByQQ(Map<String, String> params) {
        return UserApiModule.getInstance().loginByQQ(params);
    }

    /**
     * The QQ and Wx variants differ only in which UserApiModule method they reach.
     */
    @Override
    public Flowable<DataObject<ThirdPartyConfig>> getQQConfig(Map<String, String> params) {
        return UserApiModule.getInstance().getQQConfig(params);
    }

    @Override
    public Flowable<DataObject<ThirdPartyConfig>> getWxConfig(Map<String, String> params) {
        return UserApiModule.getInstance().getWxConfig(params);
    }
}
