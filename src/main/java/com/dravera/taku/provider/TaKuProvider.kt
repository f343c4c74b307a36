/*
 * Sits at the top of the provider chain (Splash, Native, NativeExpress, Inter, then this class)
 * and adds reward video, full-screen video and banner hooks that do nothing here. Neither show
 * method ever reports an ad as shown. It also holds two settings objects that the parent classes
 * read at request time: the splash load time limit, and the size passed with native express
 * requests.
 */
package com.dravera.taku.provider

import android.app.Activity

import com.ifmvo.togetherad.core.listener.FullVideoListener
import com.ifmvo.togetherad.core.listener.RewardListener

class TaKuProvider : TaKuProviderInter() {
    /**
     * 请求视频广告
     */
    override fun requestRewardAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: RewardListener
    ) {

    }

    /**
     * 请求视频广告
     */
    override fun requestAndShowRewardAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: RewardListener
    ) {
    }

    /**
     * Always returns false, so callers never see a reward ad as shown.
     */
    override fun showRewardAd(activity: Activity): Boolean {
        return false
    }

    override fun destroyBannerAd() {
    }

    /**
     * 请求全屏广告
     */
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

    object Splash {

        /**
         * 开屏广告最大允许加载的时间，单位毫秒
         */
        var maxFetchDelay = 5000
    }

    /**
     * 模版广告期望的宽高
     */
    object NativeExpress {
        /**
         * Both stay 0f until setExpressViewAcceptedSize runs, and TaKuProviderNativeExpress reads
         * them on every request as key_width and key_height.
         */
        internal var expressViewAcceptedSizeWidth = 0f
        internal var expressViewAcceptedSizeHeight = 0f

        /**
         * Only requests made after this call carry the new size, so call it before
         * getNativeExpressAdList.
         */
        fun setExpressViewAcceptedSize(width: Float, height: Float) {
            expressViewAcceptedSizeWidth = width
            expressViewAcceptedSizeHeight = height
        }
    }
}
