package com.belvinor.ad.hybrid

import com.ifmvo.togetherad.core.listener.BaseListener

/**
 * Callbacks of the hybrid banner helper: start, failure and all-failed come from BaseListener (the
 * helper's fetch timer reports onAdFailedAll through it), the rest are the shown ad's events.
 * Every method has an empty default, so a caller overrides only what it needs.
 */
interface AdListener : BaseListener {

    fun onAdExpose(providerType: String) {}

    fun onAdClicked(providerType: String) {}

    fun onAdClose(providerType: String) {}
}
