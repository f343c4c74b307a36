/*
 * Loads a television list with no presenter arguments; the model takes a string map, and the view
 * receives the list as a nullable value.
 */
package com.belvinor.mvp.contract

import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.OnlineCustomBean
import io.reactivex.Flowable

interface SearchTvContract {

    interface View {

        fun televisionList(dataList: ArrayList<OnlineCustomBean>?)
    }

    interface Model {

        fun getTelevisionList(params: Map<String, String>): Flowable<DataObject<ArrayList<OnlineCustomBean>>>
    }

    interface Presenter {

        fun getTelevisionList()
    }
}
