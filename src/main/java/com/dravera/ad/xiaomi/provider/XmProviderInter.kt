/*
 * Loads and shows one interstitial ad at a time. requestInterAd stores the listener and provider
 * type in fields, destroys the previous ad, then loads a fresh muted one, reporting load results
 * through that call's own parameters. showInterAd shows the current ad and routes exposure, click
 * and close events to the stored fields, so they go to the most recent requester.
 */
package com.dravera.ad.xiaomi.provider

import android.app.Activity

import com.ifmvo.togetherad.core.listener.InterListener
import com.miui.zeus.mimo.sdk.InterstitialAd
import com.dravera.ad.xiaomi.TogetherAdXm

abstract class XmProviderInter : XmProviderSplash() {
    private var interstitialAd: InterstitialAd? = null
    private var adProviderType = ""
    /**
     * Overwritten by each requestInterAd call; it is null until the first request, and until then
     * show events are dropped.
     */
    private var listener2: InterListener? = null
    override fun requestInterAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: InterListener
    ) {
        callbackInterStartRequest(adProviderType, alias, listener)
        listener2 = listener
        this.adProviderType = adProviderType
        //释放上次广告
        destroyInterAd()
        interstitialAd = InterstitialAd()
        interstitialAd?.setMute(true)
        interstitialAd?.load(
            TogetherAdXm.idMap.get(alias),
            object : InterstitialAd.InterstitialAdLoadListener {
                override fun onAdRequestSuccess() {

                }

                override fun onAdLoadSuccess() {
                    callbackInterLoaded(adProviderType, alias, listener)
                }

                override fun onAdLoadFailed(errorCode: Int, errorMsg: String?) {
                    callbackInterFailed(adProviderType, alias, listener, errorCode, errorMsg)
                }


            })
    }

    /**
     * Does nothing when no request has been made, since interstitialAd is then null.
     */
    override fun showInterAd(activity: Activity) {
        interstitialAd?.show(activity, object : InterstitialAd.InterstitialAdInteractionListener {
            override fun onAdShow() {
                listener2?.let { callbackInterExpose(adProviderType, it) }
            }

            override fun onAdClick() {
                listener2?.let { callbackInterClicked(adProviderType, it) }

            }

            override fun onAdClosed() {
                listener2?.let { callbackInterClosed(adProviderType, it) }

            }

            override fun onVideoStart() {
            }

            override fun onVideoPause() {
            }

            override fun onVideoEnd() {
            }

            override fun onVideoResume() {
            }

            override fun onRenderFail(errorCode: Int, errorMsg: String?) {
            }

        })
    }

    override fun destroyInterAd() {
        interstitialAd?.destroy()
    }
}
