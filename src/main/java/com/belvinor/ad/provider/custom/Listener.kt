package com.belvinor.ad.provider.custom

/**
 * Told by ShakeDetector when the device is shaken.
 */
interface Listener {
    fun shake()
}
