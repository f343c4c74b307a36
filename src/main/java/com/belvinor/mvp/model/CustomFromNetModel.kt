/*
 * Fetches a NewConfigBean by forwarding the parameter map to the API module's config call. The
 * Flowable is returned as is, so subscribing and error handling stay with the caller.
 */
package com.belvinor.mvp.model

import com.belvinor.http.UserApiModule
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.NewConfigBean
import com.belvinor.mvp.contract.CustomFromNetContract

import io.reactivex.Flowable

class CustomFromNetModel : CustomFromNetContract.Model {
    override fun config(params: Map<String, String>): Flowable<DataObject<NewConfigBean>> {
        return UserApiModule.getInstance().config(params)
    }
}
