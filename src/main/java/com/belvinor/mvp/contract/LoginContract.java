/*
 * Declares the password and third-party login screen in Model, Presenter and View form. All three
 * login calls return a LoginBean to the single loginView callback, so the callback alone does not
 * tell which route succeeded; the config calls feed WxConfig and QQConfig.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.LoginBean;
import com.belvinor.mvp.bean.ThirdPartyConfig;

import io.reactivex.Flowable;

import java.util.Map;

public interface LoginContract {

    interface Model {

        /**
         * Model methods return a Flowable of a DataObject, taking every input as a string map.
         */
        Flowable<DataObject<LoginBean>> loginByPwd(Map<String, String> params);

        Flowable<DataObject<LoginBean>> loginByWx(Map<String, String> params);

        Flowable<DataObject<LoginBean>> loginByQQ(Map<String, String> params);

        Flowable<DataObject<ThirdPartyConfig>> getWxConfig(Map<String, String> params);

        Flowable<DataObject<ThirdPartyConfig>> getQQConfig(Map<String, String> params);
    }

    interface Presenter {

        void loginByPwd(String account, String password);

        void loginByWx(String userId, String wxCode, String accessToken, String qqUid);

        void loginByQQ(String userId, String qqCode, String accessToken, String qqUid, String qqNickName, String qqAvatar, String qqUnionId);

        void getWxConfig();

        void getQQConfig();
    }

    interface View {

        void loginView(LoginBean login);

        void WxConfig(ThirdPartyConfig config);

        void QQConfig(ThirdPartyConfig config);
    }

}
