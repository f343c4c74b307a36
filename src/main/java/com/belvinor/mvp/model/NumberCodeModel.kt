/*
 * Binds by code and looks up televisions by code through the user API module, returning each
 * call's Flowable unchanged.
 */
package com.belvinor.mvp.model

import com.belvinor.http.UserApiModule
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.OnlineCustomBean
import com.belvinor.mvp.contract.NumberCodeContract

import io.reactivex.Flowable

import java.util.ArrayList

class NumberCodeModel : NumberCodeContract.Model {
    override fun bindCode(params: Map<String, String>): Flowable<DataObject<Any>> {
        // Each method builds its own UserApiModule rather than using getInstance().
        return UserApiModule().bindCode(params)
    }

    override fun getTelevisionByCode(params: Map<String, String>): Flowable<DataObject<ArrayList<OnlineCustomBean>>> {
        return UserApiModule().getTelevisionByCode(params)
    }
}
