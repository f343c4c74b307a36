/*
 * Plain stand-in for the TogetherAd CSJ module (com.ifmvo.togetherad.csj): the base of the views
 * that draw its native ads. No such ad ever loads here; showNative still inflates the subclass's
 * layout into the container (so the subclass can look up its views) and wires the close button.
 */
package com.ifmvo.togetherad.csj.native_.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ifmvo.togetherad.core.custom.native_.BaseNativeView
import com.ifmvo.togetherad.core.listener.NativeViewListener

abstract class BaseNativeViewCsj @JvmOverloads constructor(
    private val onClose: ((adProviderType: String) -> Unit)? = null
) : BaseNativeView() {

    private var mRootView: View? = null

    abstract fun getLayoutRes(): Int

    /** The inflated layout; null before showNative. */
    fun getRootView(): View? = mRootView

    open fun getMainImageView_1(): ImageView? = null

    open fun getTitleTextView(): TextView? = null

    open fun getDescTextView(): TextView? = null

    open fun getCloseButton(): View? = null

    override fun showNative(adProviderType: String, adObject: Any, container: ViewGroup, listener: NativeViewListener?) {
        val root = LayoutInflater.from(container.context).inflate(getLayoutRes(), container, false)
        mRootView = root
        container.removeAllViews()
        container.addView(root)
        getCloseButton()?.setOnClickListener { onClose?.invoke(adProviderType) }
    }
}
