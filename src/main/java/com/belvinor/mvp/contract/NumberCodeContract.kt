/*
 * Binds a code and looks up televisions by code; the view's television callback takes the code
 * together with the nullable list.
 */
package com.belvinor.mvp.contract

import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.OnlineCustomBean
import io.reactivex.Flowable

interface NumberCodeContract {

    interface View {
        fun bindCode()
        fun television(dataList: ArrayList<OnlineCustomBean>?, code: String)
    }

    interface Model {
        /**
         * bindCode emits a DataObject with an untyped payload, and the view's bindCode receives no
         * data.
         */
        fun bindCode(params: Map<String, String>): Flowable<DataObject<Any>>
        fun getTelevisionByCode(params: Map<String, String>): Flowable<DataObject<ArrayList<OnlineCustomBean>>>
    }

    interface Presenter {
        fun bindCode(code: String)
        fun getTelevisionByCode(code: String)
    }
}
