/*
 * Declares a live-list load in Model, Presenter and View form.
 */
package com.belvinor.mvp.contract;

import com.belvinor.mvp.bean.DataObject;
import com.belvinor.mvp.bean.LiveBean;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Map;

public interface LiveFragmentContract {

    interface Model {

        Flowable<DataObject<ArrayList<LiveBean>>> getLiveList(Map<String, String> params);
    }

    interface Presenter {

        /**
         * Takes no arguments though the Model needs a map, so the Presenter must build that map
         * without input from the caller.
         */
        void getLiveList();
    }

    interface View {

        void liveListView(ArrayList<LiveBean> liveList);
    }
}
