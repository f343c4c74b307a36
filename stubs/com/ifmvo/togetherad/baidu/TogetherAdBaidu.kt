/*
 * Plain stand-in for the TogetherAd Baidu module (com.ifmvo.togetherad.baidu); the ad SDK behind
 * it is not rebuilt. init() registers BaiduProvider under the given type (its requests all fail).
 */
package com.ifmvo.togetherad.baidu

import android.content.Context
import com.ifmvo.togetherad.baidu.provider.BaiduProvider
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.entity.AdProviderEntity

object TogetherAdBaidu {

    /** Alias -> slot id. */
    val idMapBaidu: MutableMap<String, String> = mutableMapOf()

    fun init(context: Context, adProviderType: String, appId: String) {
        TogetherAd.addProvider(AdProviderEntity(adProviderType, BaiduProvider::class.java.name))
    }
}
