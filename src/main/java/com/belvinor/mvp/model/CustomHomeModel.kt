/*
 * Backs the custom home contract with three pass-through calls on the API module from
 * getInstance(): the tv list, a share code and the two-level list. Each call returns the API's
 * Flowable unchanged.
 */
package com.belvinor.mvp.model

import com.belvinor.http.UserApiModule
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.OnlineCustomBean
import com.belvinor.mvp.bean.ShareCodeBean
import com.belvinor.mvp.bean.TwoLevelBean
import com.belvinor.mvp.contract.CustomHomeContract

import io.reactivex.Flowable

import java.util.ArrayList

class CustomHomeModel : CustomHomeContract.Model {
    /**
     * Nothing is mapped or filtered here, so the list comes back exactly as the API module returns
     * it.
     */
    override fun tvList(params: Map<String, String>): Flowable<DataObject<ArrayList<OnlineCustomBean>>> {
       return UserApiModule.getInstance().tvList(params)
    }

    /**
     * The interface name shareCode maps to getShareCode on the API module.
     */
    override fun shareCode(params: Map<String, String>): Flowable<DataObject<ShareCodeBean>> {
        return UserApiModule.getInstance().getShareCode(params)
    }

    override fun getLevelList(params: Map<String, String>): Flowable<DataObject<ArrayList<TwoLevelBean>>> {
        return UserApiModule.getInstance().getTwoLevelList(params)
    }
}
