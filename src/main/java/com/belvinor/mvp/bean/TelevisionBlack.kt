package com.belvinor.mvp.bean

/**
 * 频道屏蔽
 */
data class TelevisionBlack(var city:String?,var endTime:String,var preview:String,var province:String?,var startTime:String,var televisionId:Int )
