/*
 * Concrete provider at the bottom of the inheritance chain XmProviderSplash, XmProviderInter,
 * XmProviderNativeExpress, XmProviderBanner, so it carries the splash, interstitial, template and
 * banner handling of those classes. Two singleton objects hold process-wide settings: the splash
 * fetch delay, and view sizes for splash and native express ads. The sizes are written through
 * setExpressViewSize and read within the module through the internal fields.
 */
package com.dravera.ad.xiaomi.provider

import android.app.Activity

import com.ifmvo.togetherad.core.listener.FullVideoListener
import com.ifmvo.togetherad.core.listener.NativeListener
import com.ifmvo.togetherad.core.listener.RewardListener

class XmProvider : XmProviderBanner() {
    object Splash {
        var maxFetchDelay = 4000f

        /**
         * Both dimensions stay at -1f until setExpressViewSize is called, and each call overwrites
         * the pair together.
         */
        internal var expressViewWidth = -1f
        internal var expressViewHeight = -1f

        /**
         * 设置开屏返回自渲染时候的宽高
         */
        fun setExpressViewSize(widthDp: Float, heightDp: Float) {
            expressViewWidth = widthDp
            expressViewHeight = heightDp
        }
    }

    object NativeExpress {


        /**
         * These are kept apart from the Splash sizes, so setting one kind of ad's size leaves the
         * other's unchanged.
         */
        internal var expressViewWidth = -1f
        internal var expressViewHeight = -1f

        /**
         * 设置信息流返回自渲染时候的宽高
         */
        fun setExpressViewSize(widthDp: Float, heightDp: Float) {
            expressViewWidth = widthDp
            expressViewHeight = heightDp
        }
    }

    override fun requestAndShowRewardAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: RewardListener
    ) {

    }

    override fun requestRewardAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: RewardListener
    ) {

    }

    override fun requestFullVideoAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: FullVideoListener
    ) {


    }

    override fun showRewardAd(activity: Activity): Boolean {

        return false
    }

    override fun showFullVideoAd(activity: Activity): Boolean {
        return false
    }

    override fun getNativeAdList(
        activity: Activity,
        adProviderType: String,
        alias: String,
        maxCount: Int,
        listener: NativeListener
    ) {

    }

    override fun pauseNativeAd(adObject: Any) {

    }

    override fun resumeNativeAd(adObject: Any) {

    }

    override fun destroyNativeAd(adObject: Any) {

    }

    override fun nativeAdIsBelongTheProvider(adObject: Any): Boolean {

        return false
    }


}
