/*
 * Looks up televisions by passing the parameter map to getTelevisionList on a newly built
 * UserApiModule, returning a Flowable of an OnlineCustomBean list.
 */
package com.belvinor.mvp.model

import com.belvinor.http.UserApiModule
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.OnlineCustomBean
import com.belvinor.mvp.contract.SearchTvContract

import io.reactivex.Flowable

import java.util.ArrayList

class SearchTvModel : SearchTvContract.Model {
    override fun getTelevisionList(params: Map<String, String>): Flowable<DataObject<ArrayList<OnlineCustomBean>>> {
        return UserApiModule().getTelevisionList(params)
    }
}
