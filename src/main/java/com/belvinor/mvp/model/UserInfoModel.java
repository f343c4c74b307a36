/*
 * Handles logging out, modifyNikeName, avatar, sex and age changes, getCosUploadInfo and logging
 * off. Every method forwards its map to the UserApiModule singleton. All but getCosUploadInfo
 * return DataObject<Object>, so only that one carries a typed payload.
 */
package com.belvinor.mvp.model;

import com.belvinor.http.UserApiModule;
import com.belvinor.mvp.bean.CosInfoBean;
import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.contract.UserInfoContract;

import io.reactivex.Flowable;

import java.util.Map;

public class UserInfoModel implements UserInfoContract.Model {
    /**
     * exitLogin and logOff reach two separate UserApiModule methods of the same names.
     */
    @Override
    public Flowable<DataObject<Object>> exitLogin(Map<String, String> map) {
        return UserApiModule.getInstance().exitLogin(map);
    }

    @Override
    public Flowable<DataObject<Object>> modifyNikeName(Map<String, String> map) {
        return UserApiModule.getInstance().modifyNikeName(map);
    }

    @Override
    public Flowable<DataObject<CosInfoBean>> getCosUploadInfo(Map<String, String> map) {
        return UserApiModule.getInstance().getCosUploadInfo(map);
    }

    @Override
    public Flowable<DataObject<Object>> modifyAvatar(Map<String, String> map) {
        return UserApiModule.getInstance().modifyAvatar(map);
    }

    @Override
    public Flowable<DataObject<Object>> modifySex(Map<String, String> map) {
        return UserApiModule.getInstance().modifySex(map);
    }

    @Override
    public Flowable<DataObject<Object>> modifyAge(Map<String, String> map) {
        return UserApiModule.getInstance().modifyAge(map);
    }

    @Override
    public Flowable<DataObject<Object>> logOff(Map<String, String> map) {
        return UserApiModule.getInstance().logOff(map);
    }
}
