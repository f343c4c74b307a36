/*
 * Handles the ad fetch result for an AdInter. Content with a non-null id is stored and reported as
 * loaded; a missing id or a failed request reports no ad.
 */
package com.belvinor.ad.provider.custom.view.inter

import com.commonlib.utils.OkHttpUtils
import com.belvinor.mvp.bean.AdInfoBean
import com.belvinor.mvp.bean.DataObject

class AdInterLoadCallback(private val adInter: AdInter)
    : OkHttpUtils.ResultCallback<DataObject<AdInfoBean>>() {
    override fun onSuccess(response: DataObject<AdInfoBean>?) {
        val id = response?.content?.id
        if (id != null) {
            adInter.adInfo = response?.content
            adInter.listener?.onAdLoad()
        } else {
            adInter.listener?.onNoAD("no data")
        }
    }

    override fun onFailure(e: Exception) {
        adInter.listener?.onNoAD("request fail")
    }
}
