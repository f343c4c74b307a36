/*
 * Plain stand-in for the TogetherAd CSJ module (com.ifmvo.togetherad.csj): the view for its
 * express ads. No such ad ever loads here, so any object handed in is reported as a render
 * failure.
 */
package com.ifmvo.togetherad.csj.native_.express

import android.app.Activity
import android.view.ViewGroup
import com.ifmvo.togetherad.core.custom.express.BaseNativeExpressView
import com.ifmvo.togetherad.core.listener.NativeExpressListener

class NativeExpressViewCsj(
    private val activity: Activity? = null,
    private val listener: NativeExpressListener? = null
) : BaseNativeExpressView() {

    override fun showNativeExpress(adProviderType: String, adObject: Any, container: ViewGroup) {
        listener?.onAdRenderFail(adProviderType, adObject)
    }
}
