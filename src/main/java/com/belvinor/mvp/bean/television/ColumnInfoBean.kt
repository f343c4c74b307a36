package com.belvinor.mvp.bean.television

/**
 * 栏目信息.
 */
data class ColumnInfoBean(
        var classificationStatus: Int,
        var code: String,
        var copyrightStatus: Int,
        var fileCode: String,
        var id: Int,
        var name: String
)
