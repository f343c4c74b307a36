/*
 * Supports hot search terms, keyword search with a loadMore flag, and level lists; each view
 * callback receives a nullable payload.
 */
package com.belvinor.mvp.contract

import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.HotSearchBean
import com.belvinor.mvp.bean.LiveSearchBean
import com.belvinor.mvp.bean.TwoLevelBean
import io.reactivex.Flowable

interface LiveSearchContract {
    interface View {
        fun hotSearch(results: ArrayList<HotSearchBean>?)
        /**
         * Takes a List although the model emits an ArrayList; loadMore matches the flag in the
         * presenter's liveSearch, which defaults to false.
         */
        fun getLiveSearchResult(results: List<LiveSearchBean>?, loadMore: Boolean)
        fun levelList(fileCode: String, levelBeans: ArrayList<TwoLevelBean>?)
    }

    interface Model {
        fun hotSearch(map: Map<String, String>): Flowable<DataObject<ArrayList<HotSearchBean>>>
        fun liveSearch(map: Map<String, String>): Flowable<DataObject<ArrayList<LiveSearchBean>>>
        fun getLevelList(params: Map<String, String>): Flowable<DataObject<ArrayList<TwoLevelBean>>>
    }

    interface Presenter {
        fun hotSearch()
        fun liveSearch(key: String, loadMore: Boolean = false)
        /**
         * Delivers the list through the callback; fileCode also appears as a parameter of the
         * view's levelList.
         */
        fun getLevelList(columnId: Int, fileCode: String, callback: (ArrayList<TwoLevelBean>?) -> Unit)
    }
}
