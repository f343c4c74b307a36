/*
 * Shows an already loaded template ad in the given container with sound muted, and relays the ad
 * SDK's show, click, dismiss and render-failure events to the optional NativeExpressListener. Each
 * event is tagged with the provider type and the ad object itself.
 */
package com.dravera.ad.xiaomi.native_.express

import android.view.ViewGroup

import com.ifmvo.togetherad.core.custom.express.BaseNativeExpressView
import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.miui.zeus.mimo.sdk.TemplateAd

class NativeExpressViewXm(
    var listener: NativeExpressListener? = null,
) : BaseNativeExpressView() {

    override fun showNativeExpress(
        adProviderType: String,
        adObject: Any,
        container: ViewGroup
    ) {
        // Objects of any other type are ignored, and the listener is not told.
        if (adObject !is TemplateAd) return
        adObject.setMute(true)
        adObject.show(container, object : TemplateAd.TemplateAdInteractionListener {
            override fun onAdShow() {
                listener?.onAdShow(adProviderType, adObject)
            }

            override fun onAdClick() {
                listener?.onAdClicked(adProviderType, adObject)
            }

            override fun onAdDismissed() {
                listener?.onAdClosed(adProviderType, adObject)

            }

            // The SDK's error code and message are not passed on; the listener gets only the type
            // and the ad.
            override fun onAdRenderFailed(errorCode: Int, errorMsg: String?) {
                listener?.onAdRenderFail(adProviderType, adObject)

            }

        })

    }

}
