/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): a template maps a provider type to
 * the view that shows that provider's express (template) ads.
 */
package com.ifmvo.togetherad.core.custom.express

abstract class BaseNativeExpressTemplate {
    abstract fun getNativeExpressView(adProviderType: String): BaseNativeExpressView?
}
