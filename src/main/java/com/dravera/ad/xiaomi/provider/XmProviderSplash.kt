/*
 * Loads and shows splash ads in two ways. loadOnlySplashAd stores the listener, provider type and
 * alias in fields and only loads; showSplashAd, which must follow it, renders the stored splashAd
 * into a container and reports events to those stored fields. loadAndShowSplashAd does both in one
 * SDK call and reports through its own parameters without touching the stored fields. Each load
 * creates a new SplashAd in splashAd, replacing the previous reference.
 */
package com.dravera.ad.xiaomi.provider

import android.app.Activity
import android.view.ViewGroup

import com.ifmvo.togetherad.core.listener.SplashListener
import com.ifmvo.togetherad.core.provider.BaseAdProvider
import com.miui.zeus.mimo.sdk.SplashAd
import com.dravera.ad.xiaomi.TogetherAdXm

abstract class XmProviderSplash : BaseAdProvider() {
    private var splashAd: SplashAd? = null
    private var listener: SplashListener? = null
    private var adProviderType = ""
    private var alias = ""


    override fun loadOnlySplashAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: SplashListener
    ) {
        callbackSplashStartRequest(adProviderType, alias, listener)

        // The load callbacks below use this call's own parameters, while showSplashAd later relies
        // on the fields set next.
        splashAd = SplashAd()
        this.adProviderType = adProviderType
        this.alias = alias
        this.listener = listener
        splashAd?.load(
            TogetherAdXm.idMap.get(alias) ?: "",
            object : SplashAd.SplashAdLoadListener {
                override fun onAdRequestSuccess() {

                }

                override fun onAdLoadSuccess() {
                    callbackSplashLoaded(adProviderType, alias, listener)
                }

                override fun onAdLoadFailed(errorCode: Int, errorMessage: String?) {
                    callbackSplashFailed(
                        adProviderType,
                        alias,
                        listener,
                        errorCode,
                        errorMessage
                    )
                }

            }
        )

    }

    /**
     * Returns true on every call, even when splashAd is null; success and failure reach the
     * listener only through callbacks.
     */
    override fun showSplashAd(container: ViewGroup): Boolean {
        splashAd?.showInContainer(container, object : SplashAd.SplashAdInteractionListener {
            override fun onAdShow() {
                // Each callback is skipped if loadOnlySplashAd has not stored a listener.
                listener?.let { callbackSplashExposure(adProviderType, it) }
            }

            override fun onAdClick() {
                listener?.let { callbackSplashClicked(adProviderType, it) }
            }

            override fun onAdDismissed() {
                listener?.let { callbackSplashDismiss(adProviderType, it) }
            }

            override fun onAdRenderFailed() {
                // The SDK's render-failure event carries no details, so a fixed code of -1 is
                // reported.
                listener?.let { callbackSplashFailed(adProviderType, alias, it, -1, "") }
            }

        })
        return true
    }

    override fun loadAndShowSplashAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        container: ViewGroup,
        listener: SplashListener
    ) {
        callbackSplashStartRequest(adProviderType, alias, listener)

        this.splashAd = SplashAd()
        // Existing views are cleared so the SDK draws the splash into an empty container.
        container.removeAllViews()
        splashAd?.loadAndShow(
            container,
            TogetherAdXm.idMap.get(alias) ?: "",
            object : SplashAd.SplashAdListener {
                override fun onAdLoadFailed(errorCode: Int, errorMessage: String?) {
                    callbackSplashFailed(
                        adProviderType,
                        alias,
                        listener,
                        errorCode,
                        errorMessage
                    )
                }

                override fun onAdShow() {
                    callbackSplashExposure(adProviderType, listener)
                }

                override fun onAdClick() {
                    callbackSplashClicked(adProviderType, listener)

                }

                override fun onAdDismissed() {
                    callbackSplashDismiss(adProviderType, listener)
                }

                override fun onAdRenderFailed() {
                    // This uses the same fixed -1 code as the two-step path, so listeners see
                    // render failures the same way on either path.
                    callbackSplashFailed(adProviderType, alias, listener, -1, "")
                }

            })

    }
}
