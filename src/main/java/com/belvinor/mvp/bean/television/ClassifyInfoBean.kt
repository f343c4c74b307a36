package com.belvinor.mvp.bean.television

/**
 * 栏目分类信息.
 */
data class ClassifyInfoBean(
        var code: String,
        var copyrightStatus: Int,
        var fileCode: String,
        var id: Int,
        var name: String,
        var televisionColumnId: Int
)
