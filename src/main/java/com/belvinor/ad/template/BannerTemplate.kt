/*
 * Matches no provider type, because getNativeView has only an else branch and so returns null for
 * every type string it is given.
 */
package com.belvinor.ad.template

import android.app.Activity
import com.ifmvo.togetherad.core.custom.native_.BaseNativeTemplate
import com.ifmvo.togetherad.core.custom.native_.BaseNativeView

class BannerTemplate(
    var activity: Activity? = null,
    val onClose: ((String) -> Unit)? = null
) : BaseNativeTemplate() {
    override fun getNativeView(adProviderType: String): BaseNativeView? =
        when (adProviderType) {
            else -> null
        }
}
