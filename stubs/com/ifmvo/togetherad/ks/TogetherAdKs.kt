/*
 * Plain stand-in for the TogetherAd KS module (com.ifmvo.togetherad.ks); the ad SDK behind it is
 * not rebuilt. init() registers KsProvider under the given type (its requests all fail).
 */
package com.ifmvo.togetherad.ks

import android.content.Context
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.entity.AdProviderEntity
import com.ifmvo.togetherad.ks.provider.KsProvider

object TogetherAdKs {

    /** Alias -> slot id (numeric for this network). */
    val idMapKs: MutableMap<String, Long> = mutableMapOf()

    fun init(context: Context, adProviderType: String, appId: String) {
        TogetherAd.addProvider(AdProviderEntity(adProviderType, KsProvider::class.java.name))
    }
}
