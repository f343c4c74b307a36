/*
 * Handles banner load results for XmProviderBanner. On success it reports the load, then shows the
 * banner's current bannerAd in the given container and maps its interaction events to banner
 * callbacks. On load or render failure it destroys the banner ad before reporting the failure.
 */
package com.dravera.ad.xiaomi.provider

import android.app.Activity
import android.view.ViewGroup

import com.ifmvo.togetherad.core.listener.BannerListener
import com.miui.zeus.mimo.sdk.BannerAd

class XmProviderBannerLoadListener(
    private val banner: XmProviderBanner,
    private val adProviderType: String,
    private val alias: String,
    private val listener: BannerListener,
    private val activity: Activity,
    private val container: ViewGroup
) : BannerAd.BannerLoadListener {
    override fun onBannerAdLoadSuccess() {
        banner.callbackBannerLoaded(adProviderType, alias, listener)
        // The ad shown is whatever bannerAd holds at this moment; if it is null, nothing is shown
        // even though the load was already reported.
        banner.bannerAd?.show(
            activity, container,
            object : BannerAd.BannerInteractionListener {
                // Exposure is reported by onAdShow or onRenderSuccess, whichever fires first. The
                // flag turns the other one, and any later show, into a no-op, so exposure is
                // reported once per shown banner.
                private var exposed = false

                override fun onAdClick() {
                    banner.callbackBannerClicked(adProviderType, listener)

                }

                override fun onAdShow() {
                    if (!exposed) {
                        exposed = true
                        banner.callbackBannerExpose(adProviderType, listener)
                    }
                }

                override fun onAdDismiss() {
                    banner.destroyBannerAd()

                    banner.callbackBannerClosed(adProviderType, listener)

                }

                override fun onRenderSuccess() {
                    if (!exposed) {
                        exposed = true
                        banner.callbackBannerExpose(adProviderType, listener)
                    }
                }

                override fun onRenderFail(code: Int, msg: String?) {
                    banner.destroyBannerAd()
                    banner.callbackBannerFailed(adProviderType, alias, listener, code, msg)
                }

            })
    }

    override fun onAdLoadFailed(errorCode: Int, errorMsg: String) {
        banner.destroyBannerAd()
        banner.callbackBannerFailed(adProviderType, alias, listener, errorCode, errorMsg)
    }
}
