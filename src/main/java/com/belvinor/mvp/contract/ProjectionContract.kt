/*
 * Fetches a projection source string for a televisionId; the model returns it inside a DataObject,
 * and the view receives it as a nullable value.
 */
package com.belvinor.mvp.contract

import com.belvinor.mvp.bean.DataObject
import io.reactivex.Flowable

interface ProjectionContract {

    interface View {
        fun projectionSource(source: String?)
    }

    interface Model {
        fun getProjectionSource(params: Map<String, String>): Flowable<DataObject<String>>
    }

    interface Presenter {
        fun getProjectionSource(televisionId: String)
    }

}
