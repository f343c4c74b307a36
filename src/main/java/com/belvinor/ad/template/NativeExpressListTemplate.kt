/*
 * Maps an ad provider type string to a native express view for list placements, giving views the
 * Activity and the NativeExpressListener where their constructors take them. The class is open, so
 * subclasses can override this mapping, and unmatched types yield null.
 */
package com.belvinor.ad.template

import android.app.Activity
import com.ifmvo.togetherad.core.custom.express.BaseNativeExpressTemplate
import com.ifmvo.togetherad.core.custom.express.BaseNativeExpressView
import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.ifmvo.togetherad.csj.native_.express.NativeExpressViewCsj
import com.ifmvo.togetherad.gdt.native_.express.NativeExpressViewGdt
import com.dravera.ad.xiaomi.native_.express.NativeExpressViewXm
import com.dravera.taku.native_.express.NativeExpressViewTaKu
import com.belvinor.ad.AdProviderType

open class NativeExpressListTemplate(
    var activity: Activity? = null,
    var listener: NativeExpressListener? = null
) : BaseNativeExpressTemplate() {
    override fun getNativeExpressView(adProviderType: String): BaseNativeExpressView? =
        when (adProviderType) {
            AdProviderType.CSJ.type -> NativeExpressViewCsj(activity,listener)
            // GroMore reuses the CSJ view, so both types get the same NativeExpressViewCsj built
            // with the Activity and the listener.
            AdProviderType.GroMore.type -> NativeExpressViewCsj(activity,listener)
            AdProviderType.XM.type -> NativeExpressViewXm(listener)
            AdProviderType.GDT.type -> NativeExpressViewGdt()
            AdProviderType.TAKU.type -> NativeExpressViewTaKu(listener)
            else -> null
        }
}
