/*
 * Maps an ad provider type string to a live-list native view and passes the onClose callback to
 * each one; GDT yields NativeListViewGdt, while CSJ and GroMore share NativeLiveViewCsj.
 */
package com.belvinor.ad.template

import android.app.Activity
import com.ifmvo.togetherad.core.custom.native_.BaseNativeTemplate
import com.ifmvo.togetherad.core.custom.native_.BaseNativeView
import com.belvinor.ad.AdProviderType
import com.belvinor.ad.view.native_.NativeListViewGdt
import com.belvinor.ad.view.native_.NativeLiveViewCsj

class NativeLiveListTemplate(
    var activity: Activity? = null,
    val onClose: ((String) -> Unit)? = null
) : BaseNativeTemplate() {
    /**
     * A new view is built on each call, and any type other than GDT, CSJ and GroMore returns null.
     */
    override fun getNativeView(adProviderType: String): BaseNativeView? =
        when (adProviderType) {
            AdProviderType.GDT.type -> NativeListViewGdt(onClose)
            AdProviderType.CSJ.type -> NativeLiveViewCsj(onClose)
            AdProviderType.GroMore.type -> NativeLiveViewCsj(onClose)
            else ->null
        }
}
