/*
 * Requests an ImageCodeBean by passing the parameter map to getImageCode on the API module from
 * getInstance(). The Flowable is returned unchanged, so the caller subscribes and handles errors.
 */
package com.belvinor.mvp.model

import com.belvinor.http.UserApiModule
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.ImageCodeBean
import com.belvinor.mvp.contract.ImageCodeContract

import io.reactivex.Flowable

class ImageCodeModel : ImageCodeContract.Model {
    override fun getImageCode(params: Map<String, String>): Flowable<DataObject<ImageCodeBean>> {
        return UserApiModule.getInstance().getImageCode(params)
    }
}
