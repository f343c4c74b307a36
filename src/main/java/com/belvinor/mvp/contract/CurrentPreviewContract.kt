/*
 * Pairs each model request with a view callback that receives the list from inside the DataObject,
 * nullable so a missing payload can still be passed on.
 */
package com.belvinor.mvp.contract

import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.PreviewBean
import com.belvinor.mvp.bean.TwoLevelBean
import io.reactivex.Flowable

class CurrentPreviewContract {

    interface View {

        fun currentPreView(preViewListBean: ArrayList<PreviewBean>?)
        fun levelList(levelBeans: ArrayList<TwoLevelBean>?)
    }

    interface Model {
        fun getCurrentPreView(params: Map<String, String>): Flowable<DataObject<ArrayList<PreviewBean>>>
        fun getLevelList(params: Map<String, String>): Flowable<DataObject<ArrayList<TwoLevelBean>>>
    }

    interface Presenter {
        fun currentPreView()
        /**
         * Takes a column id, while the other presenter call takes no arguments.
         */
        fun getLevelList(columnId: Int)
    }
}
