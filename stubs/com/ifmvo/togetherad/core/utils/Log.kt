/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): log functions, printed only while
 * TogetherAd.printLogEnable is set.
 */
package com.ifmvo.togetherad.core.utils

import android.util.Log
import com.ifmvo.togetherad.core.TogetherAd

const val TOGETHER_AD_TAG = "TogetherAd"

fun loge(msg: String, tag: String = TOGETHER_AD_TAG) {
    if (TogetherAd.printLogEnable) Log.e(tag, msg)
}

fun logi(msg: String, tag: String = TOGETHER_AD_TAG) {
    if (TogetherAd.printLogEnable) Log.i(tag, msg)
}
