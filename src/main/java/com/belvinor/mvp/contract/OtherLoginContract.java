/*
 * Declares third-party login in Model, Presenter and View form. Both login routes deliver a
 * LoginBean through the single loginView callback, and the two config calls feed WxConfig and
 * QQConfig. Model methods all take a string map and return a Flowable of a DataObject.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.LoginBean;
import com.belvinor.mvp.bean.ThirdPartyConfig;

import io.reactivex.Flowable;

import java.util.Map;

public interface OtherLoginContract {

    interface Model {

        Flowable<DataObject<LoginBean>> loginByWx(Map<String, String> params);

        Flowable<DataObject<LoginBean>> loginByQQ(Map<String, String> params);

        Flowable<DataObject<ThirdPartyConfig>> getWxConfig(Map<String, String> params);

        Flowable<DataObject<ThirdPartyConfig>> getQQConfig(Map<String, String> params);
    }

    interface Presenter {

        void loginByWx(String userId, String wxCode, String accessToken, String qqUid);

        /**
         * Takes seven strings; each must reach the Model as a map entry.
         */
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
