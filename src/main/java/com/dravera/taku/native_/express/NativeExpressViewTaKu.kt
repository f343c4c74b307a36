/*
 * The view builds its content itself, registering the ad's impression, click and close callbacks
 * before putting a new ATNativeAdView into the container. It then has the SDK render and prepare
 * the ad in that view. The listener hears show and click from the SDK's events, and close when the
 * close button clears the container.
 */
package com.dravera.taku.native_.express

import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.NativeAd
import com.ifmvo.togetherad.core.custom.express.BaseNativeExpressView
import com.ifmvo.togetherad.core.listener.NativeExpressListener

/**
 * Shows a TaKu express ad: the SDK renders it into an ATNativeAdView that replaces the container's
 * content.
 */
class NativeExpressViewTaKu(
    var listener: NativeExpressListener? = null,
) : BaseNativeExpressView() {

    override fun showNativeExpress(
        adProviderType: String,
        adObject: Any,
        container: ViewGroup
    ) {
        // Ad objects of any other type are ignored.
        if (adObject !is NativeAd) return
        // Callbacks are set before rendering, so an impression that follows rendering is not
        // missed.
        adObject.setNativeEventListener(object : ATNativeEventListener {
            override fun onAdImpressed(view: ATNativeAdView?, adInfo: ATAdInfo?) {
                listener?.onAdShow(adProviderType, adObject)
            }

            override fun onAdClicked(view: ATNativeAdView?, adInfo: ATAdInfo?) {
                listener?.onAdClicked(adProviderType, adObject)
            }
        })
        adObject.setDislikeCallbackListener(object : ATNativeDislikeListener() {
            override fun onAdCloseButtonClick(view: ATNativeAdView?, adInfo: ATAdInfo?) {
                // The container is emptied before the listener hears onAdClosed, so the ad is
                // already gone by then.
                container.removeAllViews()
                listener?.onAdClosed(adProviderType, adObject)
            }
        })
        val adView = ATNativeAdView(container.context)
        // Anything already in the container, such as an earlier ad's view, is dropped, so only
        // this ad's view stays.
        container.removeAllViews()
        container.addView(
            adView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
        // Render first, then prepare, both on the same view, with null for the second argument
        // each time.
        adObject.renderAdContainer(adView, null)
        adObject.prepare(adView, null)
        // Reported once both calls return; no SDK callback is awaited for it.
        listener?.onAdRenderSuccess(adProviderType, adObject)
    }
}
