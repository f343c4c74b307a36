/*
 * Loads the custom TV list, a share code and level lists, and passes each payload from the
 * DataObject to the view as a nullable value.
 */
package com.belvinor.mvp.contract

import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.OnlineCustomBean
import com.belvinor.mvp.bean.ShareCodeBean
import com.belvinor.mvp.bean.TwoLevelBean
import io.reactivex.Flowable

interface CustomHomeContract {

    interface View {
        /**
         * Takes the list and a share code in one call, although the model declares them as
         * separate requests.
         */
        fun tvList(
            onlineCustomBeans: ArrayList<OnlineCustomBean>?,
            shareCodeBean: ShareCodeBean?
        )

        fun levelList(fileCode: String, levelBeans: ArrayList<TwoLevelBean>?)
        fun shareCode(shareCodeBean: ShareCodeBean?)
    }

    interface Model {
        fun tvList(params: Map<String, String>): Flowable<DataObject<ArrayList<OnlineCustomBean>>>
        fun shareCode(params: Map<String, String>): Flowable<DataObject<ShareCodeBean>>
        fun getLevelList(params: Map<String, String>): Flowable<DataObject<ArrayList<TwoLevelBean>>>
    }

    interface Presenter {
        fun tvList()
        fun shareCode()
        /**
         * Delivers the list to the given callback; fileCode is also a parameter of the view's
         * levelList.
         */
        fun getLevelList(columnId: Int, fileCode: String, callback: (ArrayList<TwoLevelBean>?) -> Unit)
    }
}
