/*
 * Delegates live search, hot search and the two-level list to the API module from getInstance().
 * Each call returns a Flowable of a DataObject-wrapped ArrayList.
 */
package com.belvinor.mvp.model

import com.belvinor.http.UserApiModule
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.HotSearchBean
import com.belvinor.mvp.bean.LiveSearchBean
import com.belvinor.mvp.bean.TwoLevelBean
import com.belvinor.mvp.contract.LiveSearchContract

import io.reactivex.Flowable

import java.util.ArrayList

class LiveSearchModel : LiveSearchContract.Model {
    override fun liveSearch(map: Map<String, String>): Flowable<DataObject<ArrayList<LiveSearchBean>>> {
        return UserApiModule.getInstance().liveSearch(map)
    }

    /**
     * hotSearch takes its own map, and the model adds no keys, so every request field must come
     * from the caller.
     */
    override fun hotSearch(map: Map<String, String>): Flowable<DataObject<ArrayList<HotSearchBean>>> {
        return UserApiModule.getInstance().hotSearch(map)
    }

    override fun getLevelList(params: Map<String, String>): Flowable<DataObject<ArrayList<TwoLevelBean>>> {
        return UserApiModule.getInstance().getTwoLevelList(params)
    }
}
