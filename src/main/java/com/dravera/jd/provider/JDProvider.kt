/*
 * Supplies the JD provider class that TogetherAd instantiates. Splash and native express ads come
 * from the inherited classes. The native list, reward, interstitial and full-video methods here
 * have empty bodies and their show methods return false, so those listeners get no callback. Two
 * nested objects hold process-wide sizes and timing that the parent classes read when they build
 * JD slots.
 */
package com.dravera.jd.provider

import android.app.Activity
import com.ifmvo.togetherad.core.listener.FullVideoListener
import com.ifmvo.togetherad.core.listener.InterListener
import com.ifmvo.togetherad.core.listener.NativeListener
import com.ifmvo.togetherad.core.listener.RewardListener

class JDProvider : JDProviderNativeExpress() {

    override fun destroyNativeAd(adObject: Any) {

    }

    /**
     * Returning false means this provider claims no native (non-express) ad object.
     */
    override fun nativeAdIsBelongTheProvider(adObject: Any): Boolean {
        return false
    }

    override fun pauseNativeAd(adObject: Any) {
    }

    override fun resumeNativeAd(adObject: Any) {
    }

    override fun getNativeAdList(
        activity: Activity,
        adProviderType: String,
        alias: String,
        maxCount: Int,
        listener: NativeListener
    ) {

    }

    override fun destroyBannerAd() {
    }

    override fun requestRewardAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: RewardListener
    ) {

    }

    override fun requestAndShowRewardAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: RewardListener
    ) {

    }

    override fun showRewardAd(activity: Activity): Boolean {
        return false
    }

    override fun requestInterAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: InterListener
    ) {

    }

    override fun showInterAd(activity: Activity) {

    }

    override fun destroyInterAd() {

    }

    override fun requestFullVideoAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: FullVideoListener
    ) {

    }

    override fun showFullVideoAd(activity: Activity): Boolean {
        return false
    }

    /**
     * Read by JDProviderNativeExpress for each feed slot; both sizes stay -1 until
     * setExpressViewSize is called, and a change applies only to later requests.
     */
    object NativeExpress {

        internal var expressViewWidth = -1f
        internal var expressViewHeight = -1f

        fun setExpressViewSize(widthDp: Float, heightDp: Float) {
            expressViewWidth = widthDp
            expressViewHeight = heightDp
        }
    }

    object Splash {

        /**
         * Passed to setTolerateTime on every splash slot that JDProviderSplash builds.
         */
        var maxFetchDelay = 4000f  // 默认4s

        /**
         * Same sizing contract as NativeExpress, applied to splash slots.
         */
        internal var expressViewWidth = -1f
        internal var expressViewHeight = -1f

        fun setExpressViewSize(widthDp: Float, heightDp: Float) {
            expressViewWidth = widthDp
            expressViewHeight = heightDp
        }
    }
}
