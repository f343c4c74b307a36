/*
 * Model for the current-preview contract that forwards each parameter map to the API module from
 * getInstance() and hands back its Flowable unchanged.
 */
package com.belvinor.mvp.model

import com.belvinor.http.UserApiModule
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.PreviewBean
import com.belvinor.mvp.bean.TwoLevelBean
import com.belvinor.mvp.contract.CurrentPreviewContract

import io.reactivex.Flowable

import java.util.ArrayList

class CurrentPreviewModel : CurrentPreviewContract.Model {
    override fun getCurrentPreView(params: Map<String, String>): Flowable<DataObject<ArrayList<PreviewBean>>> {
        return UserApiModule.getInstance().currentPreview(params)
    }

    /**
     * The same getTwoLevelList call is also used by the custom home, live search and Rcm models.
     */
    override fun getLevelList(params: Map<String, String>): Flowable<DataObject<ArrayList<TwoLevelBean>>> {
        return UserApiModule.getInstance().getTwoLevelList(params)
    }
}
