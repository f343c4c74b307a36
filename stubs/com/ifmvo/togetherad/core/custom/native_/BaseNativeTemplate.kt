/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): a template maps a provider type to
 * the view that draws that provider's native ads.
 */
package com.ifmvo.togetherad.core.custom.native_

abstract class BaseNativeTemplate {
    abstract fun getNativeView(adProviderType: String): BaseNativeView?
}
