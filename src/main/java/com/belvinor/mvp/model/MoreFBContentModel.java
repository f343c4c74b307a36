/*
 * Forwards each call to UserApiModule.getInstance(), passing the option map through. feedback
 * returns DataObject<Object>, and getCosUploadInfo returns the CosInfoBean payload that
 * UserInfoContract also uses.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.CosInfoBean;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.contract.MoreFBContentContract;

import io.reactivex.Flowable;

import java.util.Map;

public class MoreFBContentModel implements MoreFBContentContract.Model {
    @Override
    public Flowable<DataObject<Object>> feedback(Map<String, String> options) {
        return UserApiModule.getInstance().feedback(options);
    }

    @Override
    public Flowable<DataObject<CosInfoBean>> getCosUploadInfo(Map<String, String> options) {
        return UserApiModule.getInstance().getCosUploadInfo(options);
    }
}
