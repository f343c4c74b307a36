/*
 * Implements LoginContract.Model by handing each map unchanged to the same-named method on
 * UserApiModule.getInstance() and returning that Flowable, with no state or checks.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.LoginBean;
import com.belvinor.mvp.bean.ThirdPartyConfig;
import com.belvinor.mvp.contract.LoginContract;

import io.reactivex.Flowable;

import java.util.Map;

public class LoginModel implements LoginContract.Model {
    @Override
    public Flowable<DataObject<LoginBean>> loginByPwd(Map<String, String> map) {
        return UserApiModule.getInstance().loginByPwd(map);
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
