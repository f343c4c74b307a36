/*
 * Sends a SaveSourceBody to the API module's saveSource and returns the resulting Flowable, whose
 * payload is untyped Any.
 */
package com.belvinor.mvp.model

import com.belvinor.http.UserApiModule
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.SaveSourceBody
import com.belvinor.mvp.contract.CustomEditContract

import io.reactivex.Flowable

class CustomEditModel : CustomEditContract.Model {

    override fun saveSource(saveSourceBody: SaveSourceBody): Flowable<DataObject<Any>> {
        // Builds a new UserApiModule here instead of calling getInstance().
        return UserApiModule().saveSource(saveSourceBody)
    }
}
