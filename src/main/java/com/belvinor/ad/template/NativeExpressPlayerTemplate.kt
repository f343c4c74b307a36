/*
 * Maps an ad provider type string to a native express view for player placements, covering GDT,
 * CSJ, GroMore, JD, XM, TAKU, KS and BaiDu; any other type yields null. Only the CSJ-based views
 * receive the Activity, GDT receives nothing, and every other matched type receives only the
 * listener.
 */
package com.belvinor.ad.template

import android.app.Activity
import com.ifmvo.togetherad.baidu.native_.express.NativeExpressViewBaidu
import com.ifmvo.togetherad.core.custom.express.BaseNativeExpressTemplate
import com.ifmvo.togetherad.core.custom.express.BaseNativeExpressView
import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.ifmvo.togetherad.csj.native_.express.NativeExpressViewCsj
import com.ifmvo.togetherad.gdt.native_.express.NativeExpressViewGdt
import com.ifmvo.togetherad.ks.native_.express.NativeExpressViewKs
import com.dravera.ad.xiaomi.native_.express.NativeExpressViewXm
import com.dravera.jd.native_.express.NativeExpressViewJd
import com.dravera.taku.native_.express.NativeExpressViewTaKu
import com.belvinor.ad.AdProviderType

class NativeExpressPlayerTemplate(
    var activity: Activity? = null,
    var listener: NativeExpressListener? = null
) : BaseNativeExpressTemplate() {
    override fun getNativeExpressView(adProviderType: String): BaseNativeExpressView? =
        when (adProviderType) {
            AdProviderType.GDT.type -> NativeExpressViewGdt()
            AdProviderType.CSJ.type -> NativeExpressViewCsj(activity,listener)
            // GroMore maps to the same NativeExpressViewCsj as CSJ. Both read activity and
            // listener as they stand when the call is made, so later assignments to these var
            // fields affect only views built afterwards.
            AdProviderType.GroMore.type -> NativeExpressViewCsj(activity,listener)
            AdProviderType.JD.type -> NativeExpressViewJd(listener)
            AdProviderType.XM.type -> NativeExpressViewXm(listener)
            AdProviderType.TAKU.type -> NativeExpressViewTaKu(listener)
            AdProviderType.KS.type -> NativeExpressViewKs(listener)
            AdProviderType.BaiDu.type -> NativeExpressViewBaidu(listener)
            else -> null
        }
}
