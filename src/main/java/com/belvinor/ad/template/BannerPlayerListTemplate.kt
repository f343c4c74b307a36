/*
 * Maps an ad provider type string to a banner-player native view, passing each view the onClose
 * callback; types other than GDT, KS, TAKU and BaiDu yield null.
 */
package com.belvinor.ad.template

import android.app.Activity
import com.ifmvo.togetherad.core.custom.native_.BaseNativeTemplate
import com.ifmvo.togetherad.core.custom.native_.BaseNativeView
import com.belvinor.ad.AdProviderType
import com.belvinor.ad.view.native_.BannerPLayerViewGdt
import com.belvinor.ad.view.native_.BannerPLayerViewTaKu
import com.belvinor.ad.view.native_.BannerPlayerViewBaidu
import com.belvinor.ad.view.native_.BannerPlayerViewKs

class BannerPlayerListTemplate(
    var activity: Activity? = null,
    val onClose: ((String) -> Unit)? = null
) : BaseNativeTemplate() {
    override fun getNativeView(adProviderType: String): BaseNativeView? =
        when (adProviderType) {
            AdProviderType.GDT.type -> BannerPLayerViewGdt(onClose)
            // KS is the only branch that needs the Activity, so while activity is still null this
            // type yields null instead of a view.
            AdProviderType.KS.type -> activity?.let { BannerPlayerViewKs(it,onClose) }
            AdProviderType.TAKU.type -> BannerPLayerViewTaKu(onClose)
            AdProviderType.BaiDu.type -> BannerPlayerViewBaidu(onClose)
            else -> null
        }
}
