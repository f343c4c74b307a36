/*
 * Groups five live-preview lookups, each a one-line delegation that passes the caller's map to the
 * API module from getInstance() and returns its Flowable. No state is held and the calls do not
 * depend on each other, so the presenter decides their order and threading.
 */
package com.belvinor.mvp.model

import com.belvinor.http.UserApiModule
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.LivePreview
import com.belvinor.mvp.bean.ShieldStatusBean
import com.belvinor.mvp.bean.SourceSwitchBean
import com.belvinor.mvp.bean.TelevisionBlack
import com.belvinor.mvp.contract.LivePreviewContract

import io.reactivex.Flowable

import java.util.ArrayList

class LivePreviewModel : LivePreviewContract.Model {
    override fun livePreview(map: Map<String, String>): Flowable<DataObject<LivePreview>> {
        return UserApiModule.getInstance().livePreview(map)
    }

    override fun checkShield(map: Map<String, String>): Flowable<DataObject<ShieldStatusBean>> {
        return UserApiModule.getInstance().checkShield(map)
    }

    /**
     * backLine yields a bare String payload inside DataObject, unlike the bean types returned by
     * the other calls.
     */
    override fun backLine(map: Map<String, String>): Flowable<DataObject<String>> {
        return UserApiModule.getInstance().backLine(map)
    }

    override fun televisionBlacklists(map: Map<String, String>): Flowable<DataObject<ArrayList<TelevisionBlack>>> {
        return UserApiModule.getInstance().televisionBlacklists(map)
    }

    override fun getBackSourceSwitch(map: Map<String, String>): Flowable<DataObject<SourceSwitchBean>> {
        return UserApiModule.getInstance().getBackSourceSwitch(map)
    }
}
