/*
 * Plain stand-in for the TogetherAd GDT module (com.ifmvo.togetherad.gdt); the ad SDK behind it is
 * not rebuilt. init() registers GdtProvider under the given type (its requests all fail).
 */
package com.ifmvo.togetherad.gdt

import android.content.Context
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.entity.AdProviderEntity
import com.ifmvo.togetherad.gdt.provider.GdtProvider
import com.qq.e.comm.compliance.DownloadConfirmListener

object TogetherAdGdt {

    /** Alias -> slot id. */
    val idMapGDT: MutableMap<String, String> = mutableMapOf()

    /** Asked before an ad starts an app download. */
    var downloadConfirmListener: DownloadConfirmListener? = null

    fun init(context: Context, adProviderType: String, appId: String) {
        TogetherAd.addProvider(AdProviderEntity(adProviderType, GdtProvider::class.java.name))
    }
}
