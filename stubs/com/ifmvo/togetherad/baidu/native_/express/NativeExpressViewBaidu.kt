/*
 * Plain stand-in for the TogetherAd Baidu module (com.ifmvo.togetherad.baidu): the view for its
 * express ads. No such ad ever loads here, so any object handed in is reported as a render
 * failure.
 */
package com.ifmvo.togetherad.baidu.native_.express

import android.view.ViewGroup
import com.ifmvo.togetherad.core.custom.express.BaseNativeExpressView
import com.ifmvo.togetherad.core.listener.NativeExpressListener

class NativeExpressViewBaidu(private val listener: NativeExpressListener? = null) : BaseNativeExpressView() {

    override fun showNativeExpress(adProviderType: String, adObject: Any, container: ViewGroup) {
        listener?.onAdRenderFail(adProviderType, adObject)
    }
}
