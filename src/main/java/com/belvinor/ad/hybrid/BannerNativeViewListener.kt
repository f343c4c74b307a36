/*
 * Forwards exposure and click callbacks from a native ad view to the banner helper's listener,
 * mapping onAdExposed to onAdExpose; nothing happens while that listener is null.
 */
package com.belvinor.ad.hybrid

import com.ifmvo.togetherad.core.listener.NativeViewListener

class BannerNativeViewListener(private val banner: AdHelperHybridBanner) : NativeViewListener {
    override fun onAdExposed(providerType: String) {
        banner.listener?.onAdExpose(providerType)
    }

    override fun onAdClicked(providerType: String) {
        banner.listener?.onAdClicked(providerType)
    }
}
