/*
 * Maps an ad provider type string to a player-list native view, passing the onClose callback to
 * each view it builds.
 */
package com.belvinor.ad.template

import android.app.Activity
import com.ifmvo.togetherad.core.custom.native_.BaseNativeTemplate
import com.ifmvo.togetherad.core.custom.native_.BaseNativeView
import com.belvinor.ad.AdProviderType
import com.belvinor.ad.view.native_.NativePLayerViewCsj
import com.belvinor.ad.view.native_.NativePLayerViewGdt

class NativePlayerListTemplate(
    var activity: Activity? = null,
    val onClose: ((String) -> Unit)? = null
) : BaseNativeTemplate() {
    override fun getNativeView(adProviderType: String): BaseNativeView? =
        when (adProviderType) {
            AdProviderType.GDT.type -> NativePLayerViewGdt(onClose)
            AdProviderType.CSJ.type -> NativePLayerViewCsj(onClose)
            // GroMore reuses NativePLayerViewCsj, the same view as CSJ; types other than GDT, CSJ
            // and GroMore return null.
            AdProviderType.GroMore.type -> NativePLayerViewCsj(onClose)
            else ->null
        }
}
