/*
 * Plain stand-in for the TogetherAd Baidu module (com.ifmvo.togetherad.baidu): the base of the
 * views that draw its native ads. No such ad ever loads here; showNative still inflates the
 * subclass's layout into the container (so the subclass can look up its views) and wires the close
 * button.
 */
package com.ifmvo.togetherad.baidu.native_.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ifmvo.togetherad.core.custom.native_.BaseNativeView
import com.ifmvo.togetherad.core.listener.NativeViewListener

abstract class BaseNativeViewBaidu @JvmOverloads constructor(
    private val onClose: ((adProviderType: String) -> Unit)? = null
) : BaseNativeView() {

    private var mRootView: View? = null

    abstract fun getLayoutRes(): Int

    /** The inflated layout; null before showNative. */
    fun getRootView(): View? = mRootView

    open fun getMainImageView(): ImageView? = null

    open fun getBaiduLogoImageView(): ImageView? = null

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
