/*
 * Plain stand-in for the TogetherAd CSJ / GroMore module (com.ifmvo.togetherad.csj); the ad SDK
 * behind it is not rebuilt. Every request ends in a load failure, reported through the
 * BaseAdProvider callbacks, so the helpers move on to the next provider. The nested objects keep
 * the size settings the project makes before requesting.
 */
package com.ifmvo.togetherad.csj.provider

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.ifmvo.togetherad.core.listener.FullVideoListener
import com.ifmvo.togetherad.core.listener.InterListener
import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.ifmvo.togetherad.core.listener.NativeListener
import com.ifmvo.togetherad.core.listener.RewardListener
import com.ifmvo.togetherad.core.listener.SplashListener
import com.ifmvo.togetherad.core.provider.BaseAdProvider

class CsjProvider : BaseAdProvider() {

    /**
     * Only stores these settings; TogetherAd hands them to the CSJ ad slot when it requests a
     * splash ad, and no request is made here.
     */
    object Splash {
        internal var imageAcceptedWidth = 0
        internal var imageAcceptedHeight = 0
        internal var customSkipView: Any? = null

        fun setImageAcceptedSize(widthPx: Int, heightPx: Int) {
            imageAcceptedWidth = widthPx
            imageAcceptedHeight = heightPx
        }

        fun setCustomSkipView(skipView: Any?) {
            customSkipView = skipView
        }
    }

    object Native {
        internal var nativeAdType = 0

        fun setNativeAdType(type: Int) {
            nativeAdType = type
        }
    }

    object NativeExpress {
        internal var expressViewAcceptedWidth = 0f
        internal var expressViewAcceptedHeight = 0f

        fun setExpressViewAcceptedSize(widthDp: Float, heightDp: Float) {
            expressViewAcceptedWidth = widthDp
            expressViewAcceptedHeight = heightDp
        }
    }

    object Banner {
        internal var expressViewAcceptedWidth = 0
        internal var expressViewAcceptedHeight = 0

        fun setExpressViewAcceptedSize(widthPx: Int, heightPx: Int) {
            expressViewAcceptedWidth = widthPx
            expressViewAcceptedHeight = heightPx
        }
    }

    /**
     * Fails at once, with no SDK call, using the fixed NO_AD_CODE and NO_AD; TogetherAd asks the
     * CSJ SDK and reports the code and message the SDK returns.
     */
    override fun loadOnlySplashAd(activity: Activity, adProviderType: String, alias: String, listener: SplashListener) {
        callbackSplashStartRequest(adProviderType, alias, listener)
        callbackSplashFailed(adProviderType, alias, listener, NO_AD_CODE, NO_AD)
    }

    override fun showSplashAd(container: ViewGroup): Boolean = false

    override fun loadAndShowSplashAd(activity: Activity, adProviderType: String, alias: String, container: ViewGroup, listener: SplashListener) =
        loadOnlySplashAd(activity, adProviderType, alias, listener)

    override fun destroyBannerAd() {}

    override fun requestInterAd(activity: Activity, adProviderType: String, alias: String, listener: InterListener) {
        callbackInterStartRequest(adProviderType, alias, listener)
        callbackInterFailed(adProviderType, alias, listener, NO_AD_CODE, NO_AD)
    }

    override fun showInterAd(activity: Activity) {}

    override fun destroyInterAd() {}

    override fun getNativeAdList(activity: Activity, adProviderType: String, alias: String, maxCount: Int, listener: NativeListener) {
        callbackNativeStartRequest(adProviderType, alias, listener)
        callbackNativeFailed(adProviderType, alias, listener, NO_AD_CODE, NO_AD)
    }

    override fun nativeAdIsBelongTheProvider(adObject: Any): Boolean = adObject is TTFeedAd

    override fun resumeNativeAd(adObject: Any) {}

    override fun pauseNativeAd(adObject: Any) {}

    override fun destroyNativeAd(adObject: Any) {}

    override fun getNativeExpressAdList(activity: Activity, adProviderType: String, alias: String, adCount: Int, listener: NativeExpressListener) {
        callbackNativeExpressStartRequest(adProviderType, alias, listener)
        callbackNativeExpressFailed(adProviderType, alias, listener, NO_AD_CODE, NO_AD)
    }

    override fun destroyNativeExpressAd(adObject: Any) {}

    /**
     * Always false here, unlike TogetherAd, which claims the express ad objects its SDK returns.
     */
    override fun nativeExpressAdIsBelongTheProvider(adObject: Any): Boolean = false

    override fun requestRewardAd(activity: Activity, adProviderType: String, alias: String, listener: RewardListener) {
        listener.onAdStartRequest(adProviderType)
        listener.onAdFailed(adProviderType, NO_AD)
    }

    override fun requestAndShowRewardAd(activity: Activity, adProviderType: String, alias: String, listener: RewardListener) =
        requestRewardAd(activity, adProviderType, alias, listener)

    override fun showRewardAd(activity: Activity): Boolean = false

    override fun requestFullVideoAd(activity: Activity, adProviderType: String, alias: String, listener: FullVideoListener) {
        listener.onAdStartRequest(adProviderType)
        listener.onAdFailed(adProviderType, NO_AD)
    }

    override fun showFullVideoAd(activity: Activity): Boolean = false

    private companion object {
        const val NO_AD_CODE = -1
        const val NO_AD = "no ad: ad service not available"
    }
}
