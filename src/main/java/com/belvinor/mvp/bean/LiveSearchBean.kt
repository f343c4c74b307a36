/*
 * Holds one search result as mutable properties; only columnId may be null.
 */
package com.belvinor.mvp.bean

data class LiveSearchBean(
    var columnId: Int?,
    var classificationName: String,
    var code: String,
    var copyrightStatus: Int,
    var fileCode: String,
    var icon: String,
    var id: Int,
    var name: String,
    var showSourceNum: Int,
    var subTitle: String
)
