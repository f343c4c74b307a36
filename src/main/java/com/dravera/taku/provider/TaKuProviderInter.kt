/*
 * Loads and shows interstitial ads through ATInterstitial and turns its listener events into the
 * library's callbackInter* events. requestInterAd drops any earlier ad, builds a new one for the
 * placement id mapped from alias, and starts loading. showInterAd later shows that ad only if the
 * SDK reports it ready, so calls must go request, then show.
 */
package com.dravera.taku.provider

import android.app.Activity

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialListener
import com.ifmvo.togetherad.core.listener.InterListener
import com.dravera.taku.TogetherAdTaKu

abstract class TaKuProviderInter : TaKuProviderNativeExpress() {


    /**
     * Holds only the latest request's ad. A new request replaces it, and destroyInterAd clears it.
     */
    private var interstitialAd: ATInterstitial? = null


    override fun requestInterAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: InterListener
    ) {
        callbackInterStartRequest(adProviderType, alias, listener)
        //清理广告实例
        destroyInterAd()
        interstitialAd = ATInterstitial(activity, TogetherAdTaKu.idMap[alias])
        interstitialAd?.setAdListener(object : ATInterstitialListener {
            override fun onInterstitialAdLoaded() {
                callbackInterLoaded(adProviderType, alias, listener)
            }

            override fun onInterstitialAdLoadFail(adError: AdError?) {
                // Load failures use code -1 with the SDK's description, which is null when adError
                // is null.
                callbackInterFailed(adProviderType, alias, listener, -1, adError?.desc)
            }

            override fun onInterstitialAdClicked(adInfo: ATAdInfo?) {
                callbackInterClicked(adProviderType, listener)
            }

            override fun onInterstitialAdShow(adInfo: ATAdInfo?) {
                callbackInterExpose(adProviderType, listener)
            }

            override fun onInterstitialAdClose(adInfo: ATAdInfo?) {
                callbackInterClosed(adProviderType, listener)
            }

            // Video start, end and error events are not passed on to the listener.
            override fun onInterstitialAdVideoStart(adInfo: ATAdInfo?) {
            }

            override fun onInterstitialAdVideoEnd(adInfo: ATAdInfo?) {
            }

            override fun onInterstitialAdVideoError(adError: AdError?) {
            }
        })
        interstitialAd?.load()
    }


    override fun showInterAd(activity: Activity) {
        // If the ad is absent or not yet ready, nothing happens and the caller gets no signal.
        if (interstitialAd?.isAdReady == true) interstitialAd?.show(activity)
    }

    override fun destroyInterAd() {
        // Only drops the reference, with no SDK call, so the next request builds a fresh instance.
        interstitialAd = null
    }

}
