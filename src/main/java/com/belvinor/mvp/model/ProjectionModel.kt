/*
 * Asks the API module, through getInstance(), for a projection source and returns a Flowable whose
 * DataObject carries a plain String.
 */
package com.belvinor.mvp.model

import com.belvinor.http.UserApiModule
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.contract.ProjectionContract

import io.reactivex.Flowable

class ProjectionModel : ProjectionContract.Model {
    override fun getProjectionSource(params: Map<String, String>): Flowable<DataObject<String>> {
        return UserApiModule.getInstance().getProjectionSource(params)
    }
}
