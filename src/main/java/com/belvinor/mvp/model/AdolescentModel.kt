/*
 * Routes create to updateYouthPwd and verify to validateYouthPwd on the API module from
 * getInstance(), returning each Flowable unchanged with no caching or checks.
 */
package com.belvinor.mvp.model

import com.belvinor.http.UserApiModule
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.contract.AdolescentContract

import io.reactivex.Flowable

class AdolescentModel : AdolescentContract.Model {
    /**
     * Both calls carry an untyped Any payload, so callers can only test the outcome, not read
     * fields.
     */
    override fun create(params: Map<String, String>): Flowable<DataObject<Any>> {
        return UserApiModule.getInstance().updateYouthPwd(params)
    }

    override fun verify(params: Map<String, String>): Flowable<DataObject<Any>> {
        return UserApiModule.getInstance().validateYouthPwd(params)
    }
}
