/*
 * HRProvider is the default provider that TogetherAdHR registers when no other class path is
 * given, and it takes its splash loading from HRProviderSplash. Its overrides for interstitial,
 * reward, full-screen video, native and native express ads return without calling their listener.
 * Its show and ownership checks return false. The nested Splash object holds the settings that the
 * splash loader reads.
 */
package com.selsaria.hr.provider

import android.app.Activity

import com.ifmvo.togetherad.core.listener.FullVideoListener
import com.ifmvo.togetherad.core.listener.InterListener
import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.ifmvo.togetherad.core.listener.NativeListener
import com.ifmvo.togetherad.core.listener.RewardListener

class HRProvider : HRProviderSplash() {

    override fun requestInterAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: InterListener
    ) {
    }

    override fun showInterAd(activity: Activity) {
    }

    override fun requestRewardAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: RewardListener
    ) {
    }

    /**
     * Returning false tells the caller that no reward ad was shown.
     */
    override fun showRewardAd(activity: Activity): Boolean {
        return false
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

    override fun requestAndShowRewardAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: RewardListener
    ) {
    }

    override fun getNativeAdList(
        activity: Activity,
        adProviderType: String,
        alias: String,
        maxCount: Int,
        listener: NativeListener
    ) {
    }

    override fun resumeNativeAd(adObject: Any) {
    }

    override fun pauseNativeAd(adObject: Any) {
    }

    override fun destroyNativeAd(adObject: Any) {
    }

    /**
     * Returning false means this provider never claims a native ad object as its own.
     */
    override fun nativeAdIsBelongTheProvider(adObject: Any): Boolean {
        return false
    }

    override fun getNativeExpressAdList(
        activity: Activity,
        adProviderType: String,
        alias: String,
        adCount: Int,
        listener: NativeExpressListener
    ) {
    }

    override fun destroyNativeExpressAd(adObject: Any) {
    }

    override fun nativeExpressAdIsBelongTheProvider(adObject: Any): Boolean {
        return false
    }

    override fun destroyBannerAd() {
    }

    override fun destroyInterAd() {
    }

    /**
     * These settings are held in a single object for the whole process, so a change applies to
     * every later splash request. maxFetchDelay is narrowed with toInt() when it is handed to
     * SplashAdLoader, so 5000L becomes 5000, and a value above Int.MAX_VALUE would wrap.
     */
    object Splash {

        /** 设置开屏广告的尺寸，dp单位 **/
        internal var adWidth = 1080
        internal var adHeight = 1920
        /**
         * Replaces both dimensions at once, overwriting the default size of 1080 by 1920.
         */
        fun setAdSize(widthDp: Int, heightDp: Int){
            adWidth = widthDp
            adHeight = heightDp
        }

        /** 开屏广告拉取的最大等待时间 **/
        var maxFetchDelay = 5000L
    }

}
