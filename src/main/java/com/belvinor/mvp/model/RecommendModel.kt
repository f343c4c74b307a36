/*
 * Reports watch and action events by forwarding the parameter map to the API module from
 * getInstance(). Both results carry an untyped Any payload.
 */
package com.belvinor.mvp.model

import com.belvinor.http.UserApiModule
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.contract.RecommendContract

import io.reactivex.Flowable

class RecommendModel : RecommendContract.Model {
    override fun reportWatch(params: Map<String, String>): Flowable<DataObject<Any>> {
        return UserApiModule.getInstance().reportWatch(params)
    }

    override fun reportAction(params: Map<String, String>): Flowable<DataObject<Any>> {
        return UserApiModule.getInstance().reportAction(params)
    }
}
