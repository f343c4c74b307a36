/*
 * Places a rendered JD express ad view into the caller's container at wrap-content size, then
 * reports render success to the optional listener.
 */
package com.dravera.jd.native_.express

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ifmvo.togetherad.core.custom.express.BaseNativeExpressView
import com.ifmvo.togetherad.core.listener.NativeExpressListener

class NativeExpressViewJd(
    var listener: NativeExpressListener? = null,
) : BaseNativeExpressView() {

    override fun showNativeExpress(
        adProviderType: String,
        adObject: Any,
        container: ViewGroup
    ) {
        // adObject must be a View, as JDProviderNativeExpress delivers; anything else throws
        // ClassCastException.
        val view = adObject as View
        val parent = view.parent
        // A view can have only one parent, so the old parent is cleared, with all its children,
        // before addView.
        if (parent is ViewGroup) {
            parent.removeAllViews()
        }
        container.addView(
            view,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
        )

        listener?.onAdRenderSuccess(adProviderType, adObject)
    }
}
