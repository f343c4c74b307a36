package com.belvinor.mvp.bean

/**
 * 热点推荐
 */
data class HotSearchBean(
    var classificationId: Int?,
    var classificationName: String?,
    var columnId: Int?,
    var fileCode: String?,
    var id: Int,
    var name: String,
    var tabId: Int?,
    var televisionCode: String?,
    var televisionId: Int?
)
