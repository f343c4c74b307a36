/*
 * Turns a detected shake into a jump to jumpUrl plus a click report, but only when the ad's
 * shakeState is 1.
 */
package com.belvinor.ad.provider.custom.view.splash

import com.belvinor.ad.provider.custom.Listener
import com.belvinor.constant.CommonData

class AdSplashShakeListener(
    private val splash: AdSplash
) : Listener {

    override fun shake() {
        if (splash.adInfo?.shakeState == 1) {
            CommonData.router(splash.activity, splash.adInfo?.jumpUrl ?: "")
            splash.listener?.onADClicked()
        }
    }
}
