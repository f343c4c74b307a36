/*
 * Loads banners, hot data and level lists; each model request takes a string map, and each view
 * callback takes a nullable list.
 */
package com.belvinor.mvp.contract

import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.RcmBannerBean
import com.belvinor.mvp.bean.RcmHotBean
import com.belvinor.mvp.bean.TwoLevelBean
import io.reactivex.Flowable

interface RcmContract {

    interface View {
        fun banner(dataList: ArrayList<RcmBannerBean>?)
        fun hotData(dataList: ArrayList<RcmHotBean>?)
        fun levelList(fileCode: String, levelBeans: ArrayList<TwoLevelBean>?)
    }

    interface Model {
        fun getBanner(params: Map<String, String>): Flowable<DataObject<ArrayList<RcmBannerBean>>>
        fun getHotData(params: Map<String, String>): Flowable<DataObject<ArrayList<RcmHotBean>>>
        fun getLevelList(params: Map<String, String>): Flowable<DataObject<ArrayList<TwoLevelBean>>>
    }

    interface Presenter {
        /**
         * getBanner and getHotData take no arguments, even though the matching model methods take
         * a params map.
         */
        fun getBanner()
        fun getHotData()
        /**
         * Delivers the result through the callback; fileCode is also a parameter of the view's
         * levelList.
         */
        fun getLevelList(columnId: Int, fileCode: String, callback: (ArrayList<TwoLevelBean>?) -> Unit)
    }


}
