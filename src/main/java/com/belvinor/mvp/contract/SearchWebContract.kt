/*
 * Adds a user TV and loads its sources; both presenter calls are keyed by a Long userRecommendId,
 * while the model takes string maps.
 */
package com.belvinor.mvp.contract

import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.TelevisionSource
import io.reactivex.Flowable

interface SearchWebContract {

    interface View {
        /**
         * cover matches the flag in the presenter's addUserTv, since the model result carries no
         * typed data.
         */
        fun addUserTv(cover: Boolean)
        fun sourceList(dataList: ArrayList<TelevisionSource>?)
    }

    interface Model {
        fun addUserTv(params: Map<String, String>): Flowable<DataObject<Any>>
        fun getSourceList(params: Map<String, String>): Flowable<DataObject<ArrayList<TelevisionSource>>>
    }

    interface Presenter {
        fun addUserTv(userRecommendId: Long, cover: Boolean)
        fun getSourceList(userRecommendId: Long)
    }
}
