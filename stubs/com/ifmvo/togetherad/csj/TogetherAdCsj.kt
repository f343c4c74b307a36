/*
 * Plain stand-in for the TogetherAd CSJ / GroMore module (com.ifmvo.togetherad.csj); the ad SDK
 * behind it is not rebuilt. init() starts it as the SDK does when nothing stops it: it answers
 * initCallback.success at once (its ad loads still find no ad).
 * (The project registers CsjProvider itself.)
 */
package com.ifmvo.togetherad.csj

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdSdk

object TogetherAdCsj {

    /** Alias -> slot id, for the CSJ and the GroMore types. */
    val idMapCsj: MutableMap<String, String> = mutableMapOf()
    val idMapGroMore: MutableMap<String, String> = mutableMapOf()

    /** Settings handed to the SDK at init. */
    var data: String? = null
    var downloadType: Boolean = true
    var supportMultiProcess: Boolean = false

    /** Told the result of init. */
    var initCallback: TTAdSdk.Callback? = null

    fun init(context: Context, appId: String, appName: String) {
        initCallback?.success()
    }
}
