/*
 * Declares the Presenter, View and Model interfaces for profile actions: logout, log-off,
 * nickname, sex, birth date and avatar changes, plus cos upload info and image compression. Model
 * methods take a Map<String, String> and return Flowable<DataObject<...>>. Most View callbacks
 * carry no data.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.CosInfoBean;
import com.belvinor.mvp.bean.DataObject;

import io.reactivex.Flowable;

import java.io.File;
import java.util.Map;

public interface UserInfoContract {
    interface Presenter{
        /**
         * 退出登录
         */
        void exitLogin();

        /**
         * 注销登录
         */
        void logOff();

        /**
         * 修改昵称
         */
        void modifyNikeName(String nikeName);

        /**
         * 修改性别
         */
        void modifySex(int sex);

        /**
         * 修改出生年月
         */
        void modifyAge(String age,int ageF);

        /**
         * 获取cos上传信息
         */
        void getCosUploadInfo(File resultFile);

        /**
         * 修改头像
         */
        void modifyAvatar(String avatar);

        /**
         * 压缩图片
         */
        void imageCompress(String s);
    }
    interface View{
        void exitView();
        void logOffView();
        void nickNameView();
        void sexView();
        void ageView();

        /**
         * Receives the CosInfoBean together with a File, the type Presenter.getCosUploadInfo
         * takes. Model.getCosUploadInfo takes only a map, so the caller has to keep the File
         * alongside the request for it to reach this callback.
         */
        void cosUploadInfo(CosInfoBean cosInfoBean, File resultFile);

        void uploadImgView(String s);
    }

    interface Model{
        Flowable<DataObject<Object>> exitLogin(Map<String, String> options);

        Flowable<DataObject<Object>> logOff(Map<String, String> options);

        Flowable<DataObject<Object>> modifyNikeName(Map<String, String> options);

        Flowable<DataObject<Object>> modifySex(Map<String, String> options);

        /**
         * Presenter.modifyAge takes a String and an int, and both have to be encoded as string
         * entries in this map.
         */
        Flowable<DataObject<Object>> modifyAge(Map<String, String> options);

        Flowable<DataObject<Object>> modifyAvatar(Map<String, String> options);


        /**
         * The only Model method here with a typed payload; the rest return DataObject<Object>.
         */
        Flowable<DataObject<CosInfoBean>> getCosUploadInfo(Map<String, String> options);
    }
}
