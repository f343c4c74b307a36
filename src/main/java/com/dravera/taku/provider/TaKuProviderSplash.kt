/*
 * Loads splash ads with ATSplashAd, shows them in a caller's container, and turns SDK events into
 * callbackSplash* events. loadAndShowSplashAd only reports a failure, so callers must use
 * loadOnlySplashAd and then showSplashAd. The load stores both the ad and the activity in fields
 * that the show step reads later. The ad is cleared on no-fill and on dismiss, so after either one
 * showSplashAd returns false until a new load.
 */
package com.dravera.taku.provider

import android.app.Activity
import android.view.ViewGroup

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener
import com.ifmvo.togetherad.core.listener.SplashListener
import com.ifmvo.togetherad.core.provider.BaseAdProvider
import com.ifmvo.togetherad.core.utils.logi
import com.dravera.taku.TogetherAdTaKu

abstract class TaKuProviderSplash : BaseAdProvider() {

    private var splashAd: ATSplashAd? = null
    /**
     * Kept from loadOnlySplashAd because showSplashAd receives only a container. It is not cleared
     * on dismiss.
     */
    private var activity: Activity? = null


    /**
     * 请求并展示开屏广告
     */
    override fun loadAndShowSplashAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        container: ViewGroup,
        listener: SplashListener
    ) {
        callbackSplashFailed(adProviderType, alias, listener, -1, "Not yet implemented")
    }

    /**
     * 请求开屏广告
     */
    override fun loadOnlySplashAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: SplashListener
    ) {
        callbackSplashStartRequest(adProviderType, alias, listener)
        // The qualifier is needed because the parameter has the same name as the field.
        this@TaKuProviderSplash.activity = activity
        // maxFetchDelay (5000 ms by default) is read on every load, so changing it affects the
        // next request only.
        splashAd =
            ATSplashAd(
                activity,
                TogetherAdTaKu.idMap[alias],
                object : ATSplashAdListener {
                    // Unlike onNoAdError, a timeout leaves splashAd set, so showSplashAd still
                    // checks isAdReady on it.
                    override fun onAdLoadTimeout() {
                        callbackSplashFailed(
                            adProviderType,
                            alias,
                            listener,
                            -1,
                            "onAdLoadTimeout"
                        )
                    }

                    override fun onNoAdError(adError: AdError?) {
                        // Cleared so that a later showSplashAd returns false instead of touching
                        // an ad that failed to fill.
                        splashAd = null
                        callbackSplashFailed(
                            adProviderType,
                            alias,
                            listener,
                            -1,
                            adError?.desc
                        )
                    }

                    override fun onAdShow(adInfo: ATAdInfo?) {
                        logi("$adProviderType: 广告成功展示", tag)
                        callbackSplashExposure(adProviderType, listener)
                    }

                    override fun onAdClick(adInfo: ATAdInfo?) {
                        callbackSplashClicked(adProviderType, listener)
                    }

                    override fun onAdDismiss(adInfo: ATAdInfo?, extraInfo: ATSplashAdExtraInfo?) {
                        // Cleared after dismiss so the same ad is not shown twice; showing again
                        // needs a new loadOnlySplashAd.
                        splashAd = null
                        callbackSplashDismiss(adProviderType, listener)
                    }
                },
                TaKuProvider.Splash.maxFetchDelay
            )
        if (splashAd == null) {
        }
        splashAd?.loadAd()
    }

    /**
     * 展示开屏广告
     */
    override fun showSplashAd(container: ViewGroup): Boolean {
        // Needs both a stored instance and isAdReady. For example, calling this before loading
        // finishes returns false and leaves the container untouched.
        if (splashAd != null && splashAd!!.isAdReady()) {
            // The container is emptied first so the splash view is its only child.
            container.removeAllViews()
            splashAd?.show(activity, container)
            return true
        }
        return false
    }


}
