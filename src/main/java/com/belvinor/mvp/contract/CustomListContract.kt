/*
 * Removes a TV by its userTelevisionId; the model takes a string map, and the view's removeTv
 * receives no data.
 */
package com.belvinor.mvp.contract

import com.belvinor.mvp.bean.DataObject
import io.reactivex.Flowable

interface CustomListContract {

    interface View {

        fun removeTv()
    }

    interface Model {

        fun removeTv(params: Map<String, String>): Flowable<DataObject<Any>>
    }

    interface Presenter {

        fun removeTv(userTelevisionId: String)
    }

}
