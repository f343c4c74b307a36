/*
 * Groups the view, model and presenter interfaces for verifying or creating a password.
 */
package com.belvinor.mvp.contract

import com.belvinor.mvp.bean.DataObject
import io.reactivex.Flowable

class AdolescentContract {

    interface View {
        fun verify(result: Boolean)

        fun create()
    }

    interface Model {
        /**
         * Both model calls take a string map and emit a DataObject with an untyped payload.
         */
        fun verify(params: Map<String, String>): Flowable<DataObject<Any>>

        fun create(params: Map<String, String>): Flowable<DataObject<Any>>
    }

    interface Presenter {
        fun verify(password: String)

        fun create(password: String)
    }

}
