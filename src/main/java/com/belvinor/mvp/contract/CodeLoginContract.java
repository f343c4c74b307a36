/*
 * Declares the code-based and third-party login screen in Model, Presenter and View form. Model
 * methods take a string map and return a Flowable of a DataObject; the three login calls all yield
 * a LoginBean that the View gets through one loginView callback, while the two config calls feed
 * WxConfig and QQConfig.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.LoginBean;
import com.belvinor.mvp.bean.ThirdPartyConfig;

import io.reactivex.Flowable;

import java.util.Map;

public interface CodeLoginContract {

    interface Model {

        Flowable<DataObject<Object>> getPhoneCode(Map<String, String> params);

        Flowable<DataObject<LoginBean>> loginByCode(Map<String, String> params);

        Flowable<DataObject<LoginBean>> loginByWx(Map<String, String> params);

        Flowable<DataObject<LoginBean>> loginByQQ(Map<String, String> params);

        Flowable<DataObject<ThirdPartyConfig>> getWxConfig(Map<String, String> params);

        Flowable<DataObject<ThirdPartyConfig>> getQQConfig(Map<String, String> params);
    }

    interface Presenter {

        /**
         * getPhoneCode has only sendCodeSuccess as its View callback, so no payload returns from
         * it.
         */
        void getPhoneCode(String userId, String phoneNum);

        void loginByCode(String phoneNum, String code);

        void loginByWx(String userId, String wxCode, String accessToken, String openId);

        void loginByQQ(String userId, String qqCode, String accessToken, String qqUid, String qqNickName, String qqAvatar, String qqUnionId);

        void getWxConfig();

        void getQQConfig();
    }

    interface View {

        void sendCodeSuccess();

        void loginView(LoginBean login);

        void WxConfig(ThirdPartyConfig config);

        void QQConfig(ThirdPartyConfig config);
    }

}
