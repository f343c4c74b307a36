/*
 * Serves the Rcm contract with banner, hot-data and two-level list requests. Each request is
 * forwarded to the API module from getInstance() and returned as its Flowable.
 */
package com.belvinor.mvp.model

import com.belvinor.http.UserApiModule
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.RcmBannerBean
import com.belvinor.mvp.bean.RcmHotBean
import com.belvinor.mvp.bean.TwoLevelBean
import com.belvinor.mvp.contract.RcmContract

import io.reactivex.Flowable

import java.util.ArrayList

class RcmModel : RcmContract.Model {
    /**
     * getBanner and getHotData map to getRcmBanner and getRcmHotData. The model keeps no state, so
     * the two calls can be issued in any order.
     */
    override fun getBanner(params: Map<String, String>): Flowable<DataObject<ArrayList<RcmBannerBean>>> {
        return UserApiModule.getInstance().getRcmBanner(params)
    }

    override fun getHotData(params: Map<String, String>): Flowable<DataObject<ArrayList<RcmHotBean>>> {
        return UserApiModule.getInstance().getRcmHotData(params)
    }

    override fun getLevelList(params: Map<String, String>): Flowable<DataObject<ArrayList<TwoLevelBean>>> {
        return UserApiModule.getInstance().getTwoLevelList(params)
    }
}
