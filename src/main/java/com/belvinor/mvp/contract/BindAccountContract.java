/*
 * Declares the three sides of the account-binding screen: Model methods take a string map and
 * return a Flowable of a wrapped server reply, Presenter methods take the separate values, and
 * View methods receive results.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.ThirdPartyConfig;

import io.reactivex.Flowable;

import java.util.Map;

public interface BindAccountContract {

    interface Model {

        Flowable<DataObject<Object>> bindWx(Map<String, String> params);

        Flowable<DataObject<Object>> bindQQ(Map<String, String> params);

        Flowable<DataObject<ThirdPartyConfig>> getWxConfig(Map<String, String> params);

        Flowable<DataObject<ThirdPartyConfig>> getQQConfig(Map<String, String> params);
    }

    interface Presenter {

        void bindWx(String userId, String wxCode, String accessToken, String secret);

        /**
         * Takes seven strings against four for bindWx; the Model accepts only a map, so each value
         * must become a map entry.
         */
        void bindQQ(String userId, String qqCode, String accessToken, String qqUid, String qqNickName, String qqAvatar, String qqUnionId);

        void getWxConfig();

        void getQQConfig();
    }

    interface View {

        void bindWxView();

        void bindQQView();

        void WxConfig(ThirdPartyConfig config);

        void QQConfig(ThirdPartyConfig config);
    }

}
