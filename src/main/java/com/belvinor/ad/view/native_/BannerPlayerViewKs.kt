/*
 * Fills in the Ks native-ad base view, which also takes the hosting activity, with the same banner
 * layout and child views as the Baidu variant. Each getter finds its view by id in the root and
 * returns null before inflation. getClickableViews builds its click map from those same getters,
 * so it only yields entries once the root has been inflated.
 */
package com.belvinor.ad.view.native_

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ifmvo.togetherad.core.listener.NativeViewListener
import com.ifmvo.togetherad.ks.native_.view.BaseNativeViewKs
import com.belvinor.R

class BannerPlayerViewKs @JvmOverloads constructor(activity: Activity, onClose: ((String) -> Unit)? = null) : BaseNativeViewKs(activity, onClose) {

    override fun getLayoutRes(): Int {
        return R.layout.banner_play_channel_adv_item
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

    override fun getAdLogoImageView(): ImageView? {
        return getRootView()?.findViewById(com.belvinor.R.id.item_logo)
    }

    override fun getCloseButton(): View? {
        return getRootView()?.findViewById(com.belvinor.R.id.iv_close)
    }


    // Click area codes: 5 for the whole item, 3 for the individual views
    override fun getClickableViews(): Map<View, Int> {
        // A fresh map is built on each call, and views whose getter returns null are left out. The
        // root is a different object from its children, so its code is not overwritten by the
        // later entries.
        return mutableMapOf<View, Int>().also {
            getRootView()?.also { x -> it[x] = 5 }
            getMainImageView()?.also { x -> it[x] = 3 }
            getTitleTextView()?.also { x -> it[x] = 3 }
            getDescTextView()?.also { x -> it[x] = 3 }
            getAdLogoImageView()?.also { x -> it[x] = 3 }
            getDescTextView()?.also { x -> it[x] = 3 }
        }
    }

    /**
     * Delegates unchanged to the base class.
     */
    override fun showNative(adProviderType: String, adObject: Any, adParentView: ViewGroup, listener: NativeViewListener?) {
        super.showNative(adProviderType, adObject, adParentView, listener)
    }


}
