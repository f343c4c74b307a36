/*
 * Wraps one entry of a recommendation list for a multi-type adapter. It holds either a video, or
 * an ad object with its provider type and alias.
 */
package com.belvinor.mvp.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class RecommendVideoBean : MultiItemEntity {
    var dataBean: RecommendVideo? = null
    var adBean: Any? = null
    var adProviderType = ""
    var alias = ""

    // 1 for a video item, 0 for an ad item
    override val itemType: Int
        get() = if (dataBean != null) {
            1
        } else {
            0
        }

    constructor(dataBean: RecommendVideo?) {
        this.dataBean = dataBean
    }

    constructor(adBean: Any?, adProviderType: String, alias: String) {
        this.adBean = adBean
        this.adProviderType = adProviderType
        this.alias = alias
    }
}
