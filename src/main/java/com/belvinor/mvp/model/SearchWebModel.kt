/*
 * Lists TelevisionSource entries and adds a user tv through the user API module, returning the
 * API's Flowable for each call.
 */
package com.belvinor.mvp.model

import com.belvinor.http.UserApiModule
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.TelevisionSource
import com.belvinor.mvp.contract.SearchWebContract

import io.reactivex.Flowable

import java.util.ArrayList

class SearchWebModel : SearchWebContract.Model {
    override fun getSourceList(params: Map<String, String>): Flowable<DataObject<ArrayList<TelevisionSource>>> {
        // Both methods construct a new UserApiModule for each call instead of using getInstance().
        return UserApiModule().getSourceList(params)
    }

    override fun addUserTv(params: Map<String, String>): Flowable<DataObject<Any>> {
        return UserApiModule().addUserTv(params)
    }
}
