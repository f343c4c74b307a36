/*
 * Supplies the Baidu native-ad base view with a banner layout and the views inside it for the
 * close button, ad logo, main image, title and description. Each getter looks its view up by id in
 * the inflated root, so it returns null until a root view exists or when the id is absent from the
 * layout.
 */
package com.belvinor.ad.view.native_

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ifmvo.togetherad.baidu.native_.view.BaseNativeViewBaidu
import com.ifmvo.togetherad.core.listener.NativeViewListener
import com.belvinor.R

class BannerPlayerViewBaidu @JvmOverloads constructor(onClose: ((String) -> Unit)? = null) : BaseNativeViewBaidu(onClose) {

    override fun getLayoutRes(): Int = R.layout.banner_play_channel_adv_item

    override fun getCloseButton(): View? = getRootView()?.findViewById(com.belvinor.R.id.iv_close)

    override fun getBaiduLogoImageView(): ImageView? {
        return getRootView()?.findViewById(com.belvinor.R.id.item_logo)
    }

    override fun getMainImageView(): ImageView? {
        return getRootView()?.findViewById(com.belvinor.R.id.play_channel_adv_item_logo)
    }

    override fun getTitleTextView(): TextView? {
        return getRootView()?.findViewById(com.belvinor.R.id.play_channel_adv_item_title)
    }

    override fun getDescTextView(): TextView? {
        return getRootView()?.findViewById(com.belvinor.R.id.play_channel_adv_item_content)
    }


    /**
     * Adds no behaviour of its own; binding the ad is left to the base class.
     */
    override fun showNative(adProviderType: String, adObject: Any, adParentView: ViewGroup, listener: NativeViewListener?) {
        super.showNative(adProviderType, adObject, adParentView, listener)
    }

}
