package com.belvinor.ad.provider.custom

import android.content.Context
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.entity.AdProviderEntity
import com.belvinor.mvp.bean.ad.AdConfig

/**
 * Entry of the app's own (custom) ads: registers CustomProvider and holds what the ad
 * configuration says for each alias.
 */
object TogetherAdCustom {

    /** Alias -> image of the custom ad (the banner shows it). */
    val idMapCustom = mutableMapOf<String, String>()

    /** Alias -> the whole configuration: its appId is the ad's code, jumpUrl where a click goes. */
    val linkMapCustom = mutableMapOf<String, AdConfig>()

    /**
     * The custom ads need no SDK; appId is not used.
     */
    fun init(context: Context, adProviderType: String, appId: String) {
        TogetherAd.addProvider(AdProviderEntity(adProviderType, CustomProvider::class.java.name))
    }
}
