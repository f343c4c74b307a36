/*
 * Declares three steps for feedback with images: fetch upload info, compress an image file from a
 * path, and submit feedback with image URLs, each with its own View callback.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.CosInfoBean;
import com.belvinor.mvp.bean.DataObject;

import io.reactivex.Flowable;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface MoreFBContentContract {

    interface Model {
        Flowable<DataObject<CosInfoBean>> getCosUploadInfo(Map<String, String> params);
        Flowable<DataObject<Object>> feedback(Map<String , String > params);
    }

    interface Presenter {
        void getCosUploadInfo();
        void imageCompress(String path);
        /**
         * imageUrls is a list, but the Model's feedback takes only a string map, so the URLs must
         * be flattened into strings.
         */
        void feedback(String desc, int feedType, String qq, String wechat, String mobile, List<String> imageUrls);
    }

    interface View {
        void cosUploadInfo(CosInfoBean cosInfoBean);
        void compress(File file);
        void feedback();
    }

}
