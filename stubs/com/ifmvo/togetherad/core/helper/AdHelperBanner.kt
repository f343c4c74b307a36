/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): banner helper. The project only
 * calls destroy(), which asks every registered provider to release the banner it holds.
 */
package com.ifmvo.togetherad.core.helper

import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.config.AdProviderLoader

object AdHelperBanner {

    fun destroy() {
        for (type in TogetherAd.mProviders.keys.toList()) {
            AdProviderLoader.loadAdProvider(type)?.destroyBannerAd()
        }
    }
}
