package com.dravera.taku

import android.content.Context
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.entity.AdProviderEntity
import com.dravera.taku.provider.TaKuProvider

object TogetherAdTaKu {

    /**
     * Maps ad alias to placement ID, filled from the ad configuration and read by every request.
     */
    var idMap = mutableMapOf<String, String>()

    /**
     * Registers TaKuProvider under the given type.
     */
    fun init(context: Context, adProviderType: String, appId: String) {
        TogetherAd.addProvider(AdProviderEntity(adProviderType, TaKuProvider::class.java.name))
    }
}
