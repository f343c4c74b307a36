/*
 * Callbacks through which AdSplash reports its load result, exposure, ticks, clicks and dismissal.
 */
package com.belvinor.ad.provider.custom.view.splash

interface SplashADListener {

    fun onADLoaded()

    fun onNoAD(message: String)

    /**
     * auto is true when the countdown finishes and false when jumpText is tapped.
     */
    fun onADDismissed(auto: Boolean)

    fun onADExposure()

    /**
     * timer is the remaining time in milliseconds.
     */
    fun onADTick(timer: Long)

    fun onADClicked()
}
