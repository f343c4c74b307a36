/*
 * Saves a SaveSourceBody, which is passed as an object rather than as a string map, and the view's
 * callback carries no data.
 */
package com.belvinor.mvp.contract

import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.SaveSourceBody
import io.reactivex.Flowable

interface CustomEditContract {

    interface View {
        fun saveSource()
    }

    interface Model {
        fun saveSource(saveSourceBody: SaveSourceBody): Flowable<DataObject<Any>>
    }

    interface Presenter {
        fun saveSource(saveSourceBody: SaveSourceBody)
    }
}
