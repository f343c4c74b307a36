/*
 * Requests an ImageCodeBean with no presenter arguments, but the model still takes a string map,
 * and the view receives the result as a nullable value.
 */
package com.belvinor.mvp.contract

import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.ImageCodeBean
import io.reactivex.Flowable

class ImageCodeContract {
    interface View {
        fun imageCode(imageCodeBean: ImageCodeBean?)
    }

    interface Model {
        fun getImageCode(params: Map<String, String>): Flowable<DataObject<ImageCodeBean>>
    }

    interface Presenter {
        fun getImageCode()
    }
}
