/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): shows one express ad in a
 * container.
 */
package com.ifmvo.togetherad.core.custom.express

import android.view.ViewGroup

abstract class BaseNativeExpressView {
    abstract fun showNativeExpress(adProviderType: String, adObject: Any, container: ViewGroup)
}
