/*
 * Declares a parameterless load of classification entries, with the Model taking a map and the
 * View receiving the unwrapped list.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.ClassifyInfo;
import com.belvinor.mvp.bean.DataObject;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

public interface MoreFeedbackContract {

    interface Model {

        Flowable<DataObject<List<ClassifyInfo>>> getClassifyContent(Map<String, String> params);
    }

    interface Presenter {

        void getClassifyContent();
    }

    interface View {

        void classifyView(List<ClassifyInfo> classifyInfos);
    }
}
