/*
 * Declares a second-level list load for a series.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.TwoLevelBean;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Map;

public interface PlaceListContract {

    interface Model {

        Flowable<DataObject<ArrayList<TwoLevelBean>>> getLevelList(Map<String, String> params);
    }

    interface Presenter {

        void getLevelList(int serieId, String serieName);
    }

    interface View {

        /**
         * Receives serieName alongside the list, so the name given to getLevelList can travel back
         * with its results.
         */
        void levelList(String serieName, ArrayList<TwoLevelBean> list);
    }
}
