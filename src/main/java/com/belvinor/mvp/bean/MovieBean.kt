/*
 * Mutable movie record with id, name, totalNum, totalNumStr, verticallyImg and source.
 */
package com.belvinor.mvp.bean

data class MovieBean(
    var id:Int,
    var name:String,
    var totalNum:Int,
    var totalNumStr:String,
    var verticallyImg:String,
    var source:String
)
