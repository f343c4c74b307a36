/*
 * Stores an optional Activity, AdListener and close callback, yet getNativeView matches no
 * provider type: with only an else branch it returns null for every type string.
 */
package com.belvinor.ad.template

import android.app.Activity
import com.ifmvo.togetherad.core.custom.native_.BaseNativeTemplate
import com.ifmvo.togetherad.core.custom.native_.BaseNativeView
import com.belvinor.ad.hybrid.AdListener

class NativePlayerTemplate(
    var activity: Activity? = null,
    var listener: AdListener? = null,
    val onClose: ((String) -> Unit)? = null
) : BaseNativeTemplate() {
    override fun getNativeView(adProviderType: String): BaseNativeView? =
        when (adProviderType) {
            else ->null
        }
}
