/*
 * Maps an ad provider type string to a native game view, building NativeGameViewGdt for GDT and
 * NativeGameViewCsj for CSJ; it takes no Activity or callback, and other types yield null.
 */
package com.belvinor.ad.template

import com.ifmvo.togetherad.core.custom.native_.BaseNativeTemplate
import com.ifmvo.togetherad.core.custom.native_.BaseNativeView
import com.belvinor.ad.AdProviderType
import com.belvinor.ad.view.native_.NativeGameViewCsj
import com.belvinor.ad.view.native_.NativeGameViewGdt

class NativeGameListTemplate : BaseNativeTemplate() {
    override fun getNativeView(adProviderType: String): BaseNativeView? =
        when (adProviderType) {
            AdProviderType.GDT.type -> NativeGameViewGdt()
            AdProviderType.CSJ.type -> NativeGameViewCsj()
        else ->null
    }
}
