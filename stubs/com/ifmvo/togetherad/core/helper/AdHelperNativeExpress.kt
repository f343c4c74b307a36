/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): shows an express ad with the view
 * that the template gives for the provider owning the ad object.
 */
package com.ifmvo.togetherad.core.helper

import android.view.ViewGroup
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.config.AdProviderLoader
import com.ifmvo.togetherad.core.custom.express.BaseNativeExpressTemplate

object AdHelperNativeExpress {

    fun show(adObject: Any?, container: ViewGroup?, nativeExpressTemplate: BaseNativeExpressTemplate) {
        adObject ?: return
        container ?: return
        for (type in TogetherAd.mProviders.keys.toList()) {
            val provider = AdProviderLoader.loadAdProvider(type) ?: continue
            if (provider.nativeExpressAdIsBelongTheProvider(adObject)) {
                nativeExpressTemplate.getNativeExpressView(type)?.showNativeExpress(type, adObject, container)
                return
            }
        }
    }
}
