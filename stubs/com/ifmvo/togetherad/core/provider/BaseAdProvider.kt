/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): the base class of every ad
 * provider. Written from the project's providers: the abstract members are the ones they all
 * implement, and the callback* methods (public: the providers' helper classes call them too) log
 * and pass each event to the listener the helper handed in.
 */
package com.ifmvo.togetherad.core.provider

import android.app.Activity
import android.view.ViewGroup
import com.ifmvo.togetherad.core.listener.BannerListener
import com.ifmvo.togetherad.core.listener.FullVideoListener
import com.ifmvo.togetherad.core.listener.InterListener
import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.ifmvo.togetherad.core.listener.NativeListener
import com.ifmvo.togetherad.core.listener.RewardListener
import com.ifmvo.togetherad.core.listener.SplashListener
import com.ifmvo.togetherad.core.utils.TOGETHER_AD_TAG
import com.ifmvo.togetherad.core.utils.loge
import com.ifmvo.togetherad.core.utils.logi

/**
 * Declares the ad operations each provider overrides and the callback* relays that providers call
 * to reach a helper's listener. The start-request and loaded relays log at info level and then
 * call the listener. The failed relays build one text through failedMsg, log it as an error and
 * hand that same text to onAdFailed. The exposure, click and close relays only forward the event.
 * getBannerAd is the only operation with a default body; all the other operations are abstract.
 */
abstract class BaseAdProvider {

    /** Log tag for the providers. */
    val tag: String = TOGETHER_AD_TAG

    // ---- splash ----

    abstract fun loadOnlySplashAd(activity: Activity, adProviderType: String, alias: String, listener: SplashListener)

    /** Shows the splash loaded by loadOnlySplashAd; false when there is none. */
    abstract fun showSplashAd(container: ViewGroup): Boolean

    abstract fun loadAndShowSplashAd(activity: Activity, adProviderType: String, alias: String, container: ViewGroup, listener: SplashListener)

    // ---- banner ----

    /** A provider with no banner of this kind (the CSJ stand-in among them) reports a failure. */
    open fun getBannerAd(activity: Activity, adProviderType: String, alias: String, container: ViewGroup, listener: BannerListener) {
        listener.onAdStartRequest(adProviderType)
        // The failure text here is "code: null, msg: banner not supported by this provider". No
        // info line is logged, because this method calls onAdStartRequest directly and not through
        // a relay.
        callbackBannerFailed(adProviderType, alias, listener, null, "banner not supported by this provider")
    }

    abstract fun destroyBannerAd()

    // ---- interstitial ----

    abstract fun requestInterAd(activity: Activity, adProviderType: String, alias: String, listener: InterListener)

    abstract fun showInterAd(activity: Activity)

    abstract fun destroyInterAd()

    // ---- native (self-rendered) ----

    abstract fun getNativeAdList(activity: Activity, adProviderType: String, alias: String, maxCount: Int, listener: NativeListener)

    abstract fun nativeAdIsBelongTheProvider(adObject: Any): Boolean

    abstract fun resumeNativeAd(adObject: Any)

    abstract fun pauseNativeAd(adObject: Any)

    abstract fun destroyNativeAd(adObject: Any)

    // ---- native express (template) ----

    abstract fun getNativeExpressAdList(activity: Activity, adProviderType: String, alias: String, adCount: Int, listener: NativeExpressListener)

    abstract fun destroyNativeExpressAd(adObject: Any)

    abstract fun nativeExpressAdIsBelongTheProvider(adObject: Any): Boolean

    // ---- reward / full-screen video ----

    abstract fun requestRewardAd(activity: Activity, adProviderType: String, alias: String, listener: RewardListener)

    abstract fun requestAndShowRewardAd(activity: Activity, adProviderType: String, alias: String, listener: RewardListener)

    abstract fun showRewardAd(activity: Activity): Boolean

    abstract fun requestFullVideoAd(activity: Activity, adProviderType: String, alias: String, listener: FullVideoListener)

    abstract fun showFullVideoAd(activity: Activity): Boolean

    // ---- callbacks: splash ----

    fun callbackSplashStartRequest(adProviderType: String, alias: String, listener: SplashListener) {
        logi("$adProviderType: splash request ($alias)", tag)
        listener.onAdStartRequest(adProviderType)
    }

    fun callbackSplashLoaded(adProviderType: String, alias: String, listener: SplashListener) {
        logi("$adProviderType: splash loaded ($alias)", tag)
        listener.onAdLoaded(adProviderType)
    }

    fun callbackSplashFailed(adProviderType: String, alias: String, listener: SplashListener, errorCode: Int?, errorMsg: String?) {
        listener.onAdFailed(adProviderType, failedMsg(adProviderType, alias, errorCode, errorMsg))
    }

    fun callbackSplashExposure(adProviderType: String, listener: SplashListener) = listener.onAdExposure(adProviderType)

    fun callbackSplashClicked(adProviderType: String, listener: SplashListener) = listener.onAdClicked(adProviderType)

    fun callbackSplashDismiss(adProviderType: String, listener: SplashListener) = listener.onAdDismissed(adProviderType)

    // ---- callbacks: interstitial ----

    fun callbackInterStartRequest(adProviderType: String, alias: String, listener: InterListener) {
        logi("$adProviderType: interstitial request ($alias)", tag)
        listener.onAdStartRequest(adProviderType)
    }

    fun callbackInterLoaded(adProviderType: String, alias: String, listener: InterListener) {
        logi("$adProviderType: interstitial loaded ($alias)", tag)
        listener.onAdLoaded(adProviderType)
    }

    fun callbackInterFailed(adProviderType: String, alias: String, listener: InterListener, errorCode: Int?, errorMsg: String?) {
        listener.onAdFailed(adProviderType, failedMsg(adProviderType, alias, errorCode, errorMsg))
    }

    fun callbackInterExpose(adProviderType: String, listener: InterListener) = listener.onAdExpose(adProviderType)

    fun callbackInterClicked(adProviderType: String, listener: InterListener) = listener.onAdClicked(adProviderType)

    fun callbackInterClosed(adProviderType: String, listener: InterListener) = listener.onAdClose(adProviderType)

    // ---- callbacks: native ----

    fun callbackNativeStartRequest(adProviderType: String, alias: String, listener: NativeListener) {
        logi("$adProviderType: native request ($alias)", tag)
        listener.onAdStartRequest(adProviderType)
    }

    fun callbackNativeLoaded(adProviderType: String, alias: String, listener: NativeListener, adList: List<Any>) {
        logi("$adProviderType: ${adList.size} native ad(s) loaded ($alias)", tag)
        listener.onAdLoaded(adProviderType, alias, adList.toMutableList())
    }

    fun callbackNativeFailed(adProviderType: String, alias: String, listener: NativeListener, errorCode: Int?, errorMsg: String?) {
        listener.onAdFailed(adProviderType, failedMsg(adProviderType, alias, errorCode, errorMsg))
    }

    // ---- callbacks: native express ----

    fun callbackNativeExpressStartRequest(adProviderType: String, alias: String, listener: NativeExpressListener) {
        logi("$adProviderType: express request ($alias)", tag)
        listener.onAdStartRequest(adProviderType)
    }

    fun callbackNativeExpressLoaded(adProviderType: String, alias: String, listener: NativeExpressListener, adList: List<Any>) {
        logi("$adProviderType: ${adList.size} express ad(s) loaded ($alias)", tag)
        listener.onAdLoaded(adProviderType, adList.toMutableList())
    }

    fun callbackNativeExpressFailed(adProviderType: String, alias: String, listener: NativeExpressListener, errorCode: Int?, errorMsg: String?) {
        listener.onAdFailed(adProviderType, failedMsg(adProviderType, alias, errorCode, errorMsg))
    }

    fun callbackNativeExpressRenderSuccess(adProviderType: String, alias: String, listener: NativeExpressListener) =
        listener.onAdRenderSuccess(adProviderType, null)

    fun callbackNativeExpressClicked(adProviderType: String, alias: String, listener: NativeExpressListener) =
        listener.onAdClicked(adProviderType, null)

    fun callbackNativeExpressClosed(adProviderType: String, alias: String, listener: NativeExpressListener) =
        listener.onAdClosed(adProviderType, null)

    // ---- callbacks: banner ----

    fun callbackBannerLoaded(adProviderType: String, alias: String, listener: BannerListener) {
        logi("$adProviderType: banner loaded ($alias)", tag)
        listener.onAdLoaded(adProviderType)
    }

    fun callbackBannerFailed(adProviderType: String, alias: String, listener: BannerListener, errorCode: Int?, errorMsg: String?) {
        listener.onAdFailed(adProviderType, failedMsg(adProviderType, alias, errorCode, errorMsg))
    }

    fun callbackBannerExpose(adProviderType: String, listener: BannerListener) = listener.onAdExpose(adProviderType)

    fun callbackBannerClicked(adProviderType: String, listener: BannerListener) = listener.onAdClicked(adProviderType)

    fun callbackBannerClosed(adProviderType: String, listener: BannerListener) = listener.onAdClose(adProviderType)

    /** The failure text handed to onAdFailed, also logged. */
    private fun failedMsg(adProviderType: String, alias: String, errorCode: Int?, errorMsg: String?): String {
        val msg = "code: $errorCode, msg: $errorMsg"
        loge("$adProviderType: $alias failed, $msg", tag)
        return msg
    }
}
