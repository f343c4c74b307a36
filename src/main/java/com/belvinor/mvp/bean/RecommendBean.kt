/*
 * Holds a status code, a message and a RecommendData payload, each possibly null.
 */
package com.belvinor.mvp.bean

data class RecommendBean(
    var code:Int?,
    var data: RecommendData?,
    var msg:String?
)
