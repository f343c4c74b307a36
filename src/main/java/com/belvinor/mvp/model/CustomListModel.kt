/*
 * Forwards removeTv requests to a newly constructed UserApiModule and returns its Flowable, whose
 * payload is untyped Any.
 */
package com.belvinor.mvp.model

import com.belvinor.http.UserApiModule
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.contract.CustomListContract

import io.reactivex.Flowable

class CustomListModel : CustomListContract.Model {
    override fun removeTv(params: Map<String, String>): Flowable<DataObject<Any>> {
        return UserApiModule().removeTv(params)
    }
}
