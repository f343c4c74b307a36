/*
 * Provides the splash part of the provider. loadAndShowSplashAd reports the start of the request,
 * looks up the alias in TogetherAdHR.idMap and creates a SplashAdLoader that draws into the given
 * container. The SDK's listener callbacks are forwarded to TogetherAd's callback helpers for
 * clicks, failures, exposure and dismissal. The loader is stored in splashLoader, which the next
 * successful lookup replaces.
 */
package com.selsaria.hr.provider

import android.app.Activity
import android.view.ViewGroup

import cn.haorui.sdk.core.ad.splash.ISplashAd
import cn.haorui.sdk.core.ad.splash.SplashAdListener
import cn.haorui.sdk.core.ad.splash.SplashAdLoader
import cn.haorui.sdk.core.loader.AdPlatformError

import com.ifmvo.togetherad.core.listener.SplashListener
import com.ifmvo.togetherad.core.provider.BaseAdProvider
import com.selsaria.hr.TogetherAdHR

/**
 * 开屏广告
 */
abstract class HRProviderSplash : BaseAdProvider() {

    /**
     * Holds the most recently created loader, and keeps its previous value when an alias has no ad
     * unit ID.
     */
    private var splashLoader: SplashAdLoader? = null

    override fun loadOnlySplashAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: SplashListener
    ) {
    }

    override fun loadAndShowSplashAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        container: ViewGroup,
        listener: SplashListener
    ) {
        // The start is reported before the ID lookup, so it is reported even for an alias that is
        // not in idMap.
        callbackSplashStartRequest(adProviderType, alias, listener)
        val adUnitId = TogetherAdHR.idMap[alias]
        if (adUnitId != null) {
            splashLoader = SplashAdLoader(
                activity, container, adUnitId, object : SplashAdListener {
                    override fun onAdReady(splashAd: ISplashAd<*>?) {
                        if (splashAd != null) {
                            // The click handler is attached only when the SDK passes a non-null ad
                            // to onAdReady.
                            splashAd.setInteractionListener {
                                callbackSplashClicked(adProviderType, listener)
                            }
                        }
                    }


                    override fun onAdPlatformError(error: AdPlatformError) {
                    }

                    override fun onAdError() {
                        // The SDK gives no detail here, so the failure is reported with code -1
                        // and a fixed message.
                        callbackSplashFailed(
                            adProviderType,
                            alias,
                            listener,
                            -1,
                            "未知"
                        )
                    }

                    override fun onAdRenderFail(msg: String, vendorAdCode: Int) {
                        // vendorAdCode and msg are passed through unchanged, so the code that
                        // TogetherAd sees is the SDK's own.
                        callbackSplashFailed(adProviderType, alias, listener, vendorAdCode, msg)
                    }

                    override fun onAdExposure() {
                        callbackSplashExposure(adProviderType, listener)
                    }

                    override fun onAdPresent(splashAd: ISplashAd<*>) {
                    }

                    override fun onAdSkip(splashAd: ISplashAd<*>) {
                    }

                    override fun onAdTick(leftMilliseconds: Long) {
                    }

                    override fun onAdTimeOver(splashAd: ISplashAd<*>) {
                    }

                    override fun onAdClosed() {
                        // Dismissal is reported only when the ad is closed, because the skip and
                        // time-over callbacks do nothing here.
                        callbackSplashDismiss(adProviderType, listener)
                    }
                }, HRProvider.Splash.maxFetchDelay.toInt()
            )
        }
        if (splashLoader == null) {
        }
    }

    override fun showSplashAd(container: ViewGroup): Boolean {
        return false
    }

}
