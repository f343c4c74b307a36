package com.belvinor.ad.provider.custom

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.commonlib.utils.OkHttpUtils
import com.ifmvo.togetherad.core.listener.BannerListener
import com.ifmvo.togetherad.core.listener.FullVideoListener
import com.ifmvo.togetherad.core.listener.InterListener
import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.ifmvo.togetherad.core.listener.NativeListener
import com.ifmvo.togetherad.core.listener.RewardListener
import com.ifmvo.togetherad.core.listener.SplashListener
import com.ifmvo.togetherad.core.provider.BaseAdProvider
import com.belvinor.ad.provider.custom.view.inter.AdInter
import com.belvinor.ad.provider.custom.view.inter.AdInterLoadCallback
import com.belvinor.ad.provider.custom.view.inter.InterAdListener
import com.belvinor.ad.provider.custom.view.splash.AdSplash
import com.belvinor.ad.provider.custom.view.splash.SplashADListener
import com.belvinor.constant.CommonData
import com.belvinor.utils.ImageUtils
import com.belvinor.utils.Utils

/**
 * The provider of the app's own ads. Splash and interstitial ads are fetched from the app's API
 * by their code (the appId of the alias' configuration, see TogetherAdCustom.linkMapCustom) and
 * shown with AdSplash and AdInter/AdInterActivity. The banner is the configured image
 * (TogetherAdCustom.idMapCustom), opening the configured jumpUrl when tapped. Native, express,
 * reward and full-screen video ads have no custom form: those requests fail, so the helpers move
 * on to the next provider.
 */
class CustomProvider : BaseAdProvider() {

    /**
     * Size of the banner image in pixels; 0 (not set) fills the container's width and keeps the
     * image's height.
     */
    object Banner {
        internal var width = 0
        internal var height = 0

        fun setAdSize(width: Int, height: Int) {
            this.width = width
            this.height = height
        }
    }

    private var adSplash: AdSplash? = null
    private var adInter: AdInter? = null
    private var pendingSplashContainer: ViewGroup? = null
    private var bannerView: ImageView? = null

    private fun codeOf(alias: String): String? = TogetherAdCustom.linkMapCustom[alias]?.appId

    // ---- splash ----

    override fun loadOnlySplashAd(activity: Activity, adProviderType: String, alias: String, listener: SplashListener) {
        val showIn = pendingSplashContainer
        pendingSplashContainer = null
        callbackSplashStartRequest(adProviderType, alias, listener)
        adSplash = AdSplash(activity, codeOf(alias), object : SplashADListener {
            override fun onADLoaded() {
                callbackSplashLoaded(adProviderType, alias, listener)
                if (showIn != null) showSplashAd(showIn)
            }

            override fun onNoAD(message: String) {
                callbackSplashFailed(adProviderType, alias, listener, null, message)
            }

            override fun onADDismissed(auto: Boolean) {
                callbackSplashDismiss(adProviderType, listener)
            }

            override fun onADExposure() {
                callbackSplashExposure(adProviderType, listener)
            }

            override fun onADTick(timer: Long) {
            }

            override fun onADClicked() {
                callbackSplashClicked(adProviderType, listener)
            }
        })
        adSplash?.fetchAdOnly()
    }

    /** Shows the loaded splash (AdSplash.showAd) in container; before it has loaded, nothing. */
    override fun showSplashAd(container: ViewGroup): Boolean {
        val splash = adSplash ?: return false
        if (splash.adInfo == null) return false
        splash.showAd(container)
        return true
    }

    override fun loadAndShowSplashAd(activity: Activity, adProviderType: String, alias: String, container: ViewGroup, listener: SplashListener) {
        pendingSplashContainer = container
        loadOnlySplashAd(activity, adProviderType, alias, listener)
    }

    // ---- banner ----

    override fun getBannerAd(activity: Activity, adProviderType: String, alias: String, container: ViewGroup, listener: BannerListener) {
        listener.onAdStartRequest(adProviderType)
        val imageUrl = TogetherAdCustom.idMapCustom[alias]
        if (imageUrl.isNullOrEmpty()) {
            callbackBannerFailed(adProviderType, alias, listener, null, "no image for $alias")
            return
        }
        destroyBannerAd()
        val imageView = AppCompatImageView(activity)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.adjustViewBounds = Banner.height <= 0
        imageView.setOnClickListener {
            CommonData.router(activity, TogetherAdCustom.linkMapCustom[alias]?.jumpUrl ?: "")
            callbackBannerClicked(adProviderType, listener)
        }
        container.removeAllViews()
        container.addView(
            imageView, ViewGroup.LayoutParams(
                if (Banner.width > 0) Banner.width else ViewGroup.LayoutParams.MATCH_PARENT,
                if (Banner.height > 0) Banner.height else ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        bannerView = imageView
        ImageUtils.showImage(activity, imageView, imageUrl)
        callbackBannerLoaded(adProviderType, alias, listener)
        callbackBannerExpose(adProviderType, listener)
    }

    override fun destroyBannerAd() {
        bannerView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        bannerView = null
    }

    // ---- interstitial ----

    override fun requestInterAd(activity: Activity, adProviderType: String, alias: String, listener: InterListener) {
        callbackInterStartRequest(adProviderType, alias, listener)
        destroyInterAd()
        val code = codeOf(alias)
        if (code.isNullOrEmpty()) {
            callbackInterFailed(adProviderType, alias, listener, null, "code is empty")
            return
        }
        val inter = AdInter(activity, code, object : InterAdListener {
            override fun onAdLoad() {
                callbackInterLoaded(adProviderType, alias, listener)
            }

            override fun onNoAD(message: String?) {
                callbackInterFailed(adProviderType, alias, listener, null, message)
            }

            override fun onADClosed(auto: Boolean) {
                callbackInterClosed(adProviderType, listener)
            }

            override fun onADExposure() {
                callbackInterExpose(adProviderType, listener)
            }

            override fun onADClicked() {
                callbackInterClicked(adProviderType, listener)
            }

            override fun onADTick(timer: Long) {
            }
        })
        adInter = inter
        // The same request as the splash's: the app's signature goes along as "a".
        val params = HashMap<String, String>()
        params["a"] = Utils.getSign(activity)
        OkHttpUtils.get(AdUtils.adUrl(code), params, AdInterLoadCallback(inter))
    }

    /** Shows the loaded interstitial; before it has loaded there is nothing to show. */
    override fun showInterAd(activity: Activity) {
        val inter = adInter ?: return
        if (inter.adInfo != null) inter.show(activity)
    }

    override fun destroyInterAd() {
        adInter?.destroyInterAd()
        adInter = null
    }

    // ---- native and express: no custom form ----

    override fun getNativeAdList(activity: Activity, adProviderType: String, alias: String, maxCount: Int, listener: NativeListener) {
        callbackNativeStartRequest(adProviderType, alias, listener)
        callbackNativeFailed(adProviderType, alias, listener, null, NOT_SUPPORTED)
    }

    override fun nativeAdIsBelongTheProvider(adObject: Any): Boolean = false

    override fun resumeNativeAd(adObject: Any) {}

    override fun pauseNativeAd(adObject: Any) {}

    override fun destroyNativeAd(adObject: Any) {}

    override fun getNativeExpressAdList(activity: Activity, adProviderType: String, alias: String, adCount: Int, listener: NativeExpressListener) {
        callbackNativeExpressStartRequest(adProviderType, alias, listener)
        callbackNativeExpressFailed(adProviderType, alias, listener, null, NOT_SUPPORTED)
    }

    override fun destroyNativeExpressAd(adObject: Any) {}

    override fun nativeExpressAdIsBelongTheProvider(adObject: Any): Boolean = false

    // ---- reward and full-screen video: no custom form ----

    override fun requestRewardAd(activity: Activity, adProviderType: String, alias: String, listener: RewardListener) {
        listener.onAdStartRequest(adProviderType)
        listener.onAdFailed(adProviderType, NOT_SUPPORTED)
    }

    override fun requestAndShowRewardAd(activity: Activity, adProviderType: String, alias: String, listener: RewardListener) {
        requestRewardAd(activity, adProviderType, alias, listener)
    }

    override fun showRewardAd(activity: Activity): Boolean = false

    override fun requestFullVideoAd(activity: Activity, adProviderType: String, alias: String, listener: FullVideoListener) {
        listener.onAdStartRequest(adProviderType)
        listener.onAdFailed(adProviderType, NOT_SUPPORTED)
    }

    override fun showFullVideoAd(activity: Activity): Boolean = false

    private companion object {
        const val NOT_SUPPORTED = "the custom provider has no ad of this kind"
    }
}
