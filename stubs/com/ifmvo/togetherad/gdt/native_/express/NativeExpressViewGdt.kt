/*
 * Plain stand-in for the TogetherAd GDT module (com.ifmvo.togetherad.gdt): the view for its
 * express ads. No such ad ever loads here, so there is nothing to put into the container.
 */
package com.ifmvo.togetherad.gdt.native_.express

import android.view.ViewGroup
import com.ifmvo.togetherad.core.custom.express.BaseNativeExpressView

class NativeExpressViewGdt : BaseNativeExpressView() {

    override fun showNativeExpress(adProviderType: String, adObject: Any, container: ViewGroup) {}
}
