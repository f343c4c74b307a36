package com.dravera.taku.native_.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.anythink.core.api.ATAdInfo
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeEventListener
import com.anythink.nativead.api.ATNativePrepareInfo
import com.anythink.nativead.api.NativeAd
import com.ifmvo.togetherad.core.custom.native_.BaseNativeView
import com.ifmvo.togetherad.core.listener.NativeViewListener

/**
 * Base of the views that draw a TaKu self-rendered native ad with a layout of the app. showNative
 * inflates getLayoutRes() into the container, fills the texts and the media from the ad, wires the
 * close button to onClose and hands the views to the SDK. Subclasses find their views in
 * getRootView(), which is null before showNative.
 */
abstract class BaseNativeViewTaKu(
    private val onClose: ((adProviderType: String) -> Unit)? = null
) : BaseNativeView() {

    private var rootView: View? = null

    abstract fun getLayoutRes(): Int

    fun getRootView(): View? = rootView

    /** The SDK's container in the layout, which the ad is rendered into. */
    open fun getNativeAdContainer(): ATNativeAdView? = null

    /** The part of the layout the SDK puts into the container. */
    open fun getRenderView(): View? = null

    /** Where the ad's image or video goes. */
    open fun getMainView(): FrameLayout? = null

    /** The ad mark's place. */
    open fun getLogoView(): FrameLayout? = null

    open fun getActionButton(): Button? = null

    open fun getCloseButton(): View? = null

    open fun getTitleTextView(): TextView? = null

    open fun getDescTextView(): TextView? = null

    /** The views that react to a click on the ad. */
    open fun getClickableViews(): List<View>? = null

    override fun showNative(adProviderType: String, adObject: Any, container: ViewGroup, listener: NativeViewListener?) {
        // Ad objects of any other type are ignored.
        if (adObject !is NativeAd) return
        val root = LayoutInflater.from(container.context).inflate(getLayoutRes(), container, false)
        rootView = root
        container.removeAllViews()
        container.addView(root)
        getCloseButton()?.setOnClickListener { onClose?.invoke(adProviderType) }

        val material = adObject.adMaterial
        getTitleTextView()?.text = material?.title
        getDescTextView()?.text = material?.descriptionText
        getActionButton()?.text = material?.callToActionText
        getMainView()?.let { mainView ->
            material?.getAdMediaView(mainView)?.let {
                (it.parent as? ViewGroup)?.removeView(it)
                mainView.removeAllViews()
                mainView.addView(it)
            }
        }

        adObject.setNativeEventListener(object : ATNativeEventListener {
            override fun onAdImpressed(view: ATNativeAdView?, adInfo: ATAdInfo?) {
                listener?.onAdExposed(adProviderType)
            }

            override fun onAdClicked(view: ATNativeAdView?, adInfo: ATAdInfo?) {
                listener?.onAdClicked(adProviderType)
            }
        })
        val adContainer = getNativeAdContainer() ?: return
        adObject.renderAdContainer(adContainer, getRenderView())
        val prepareInfo = ATNativePrepareInfo()
        prepareInfo.setParentView(getRenderView())
        prepareInfo.setTitleView(getTitleTextView())
        prepareInfo.setDescView(getDescTextView())
        prepareInfo.setCtaView(getActionButton())
        prepareInfo.setMainImageView(getMainView())
        prepareInfo.setAdLogoView(getLogoView())
        prepareInfo.setCloseView(getCloseButton())
        prepareInfo.setClickViewList(getClickableViews())
        adObject.prepare(adContainer, prepareInfo)
    }
}
