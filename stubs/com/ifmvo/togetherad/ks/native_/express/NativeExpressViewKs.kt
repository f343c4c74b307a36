/*
 * Plain stand-in for the TogetherAd KS module (com.ifmvo.togetherad.ks): the view for its express
 * ads. No such ad ever loads here, so any object handed in is reported as a render failure.
 */
package com.ifmvo.togetherad.ks.native_.express

import android.view.ViewGroup
import com.ifmvo.togetherad.core.custom.express.BaseNativeExpressView
import com.ifmvo.togetherad.core.listener.NativeExpressListener

class NativeExpressViewKs(private val listener: NativeExpressListener? = null) : BaseNativeExpressView() {

    override fun showNativeExpress(adProviderType: String, adObject: Any, container: ViewGroup) {
        listener?.onAdRenderFail(adProviderType, adObject)
    }
}
