/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core), the customised ad dispatcher the
 * project's ad providers plug into. A small working replacement, written from the call sites: it
 * holds the registered providers and the global settings that the helpers read.
 */
package com.ifmvo.togetherad.core

import com.ifmvo.togetherad.core.config.CustomImageLoader
import com.ifmvo.togetherad.core.entity.AdProviderEntity

object TogetherAd {

    /** Registered providers by provider type, in registration order. */
    val mProviders: LinkedHashMap<String, AdProviderEntity> = LinkedHashMap()

    /** Ratio used by helpers that were given no (or an empty) ratio map. */
    var publicProviderRatio: LinkedHashMap<String, Int> = LinkedHashMap()

    /** How DispatchUtil picks a provider from a ratio map. */
    var dispatchType: DispatchType = DispatchType.Priority

    /** Longest wait for an ad in ms before a helper reports onAdFailedAll; 0 or less: no limit. */
    var maxFetchDelay: Long = 5000L

    /** Turns the loge/logi output on. */
    var printLogEnable: Boolean = false

    /** Image loader for providers that draw their own views; kept for them, unused here. */
    var customImageLoader: CustomImageLoader? = null

    /** Registers a provider; a later entry of the same type replaces the earlier one. */
    fun addProvider(adProviderEntity: AdProviderEntity) {
        mProviders[adProviderEntity.providerType] = adProviderEntity
    }
}
