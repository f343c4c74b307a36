/*
 * Callbacks an interstitial ad reports for loading, absence, exposure, clicks, countdown ticks and
 * closing.
 */
package com.belvinor.ad.provider.custom.view.inter

interface InterAdListener {
    fun onAdLoad()
    fun onNoAD(message: String?)
    fun onADClosed(auto: Boolean)
    fun onADExposure()
    fun onADClicked()
    fun onADTick(timer: Long)
}
