/*
 * Loads a list of ads for one alias by picking a provider from a weighted ratio map, with a timer
 * that getHybridExpressList starts first. For the XM, CSJ and GroMore types, a banner goes
 * straight into the given container, or express ads are requested when there is no container.
 * Every other provider type is asked for native ads. Each failure before the timeout starts a new
 * pick through requestExpressAds. Loaded ad objects are kept in adList so the instance methods can
 * pause, resume or destroy them, while the companion functions show or release ad objects by
 * offering them to the registered providers.
 */
package com.belvinor.ad.hybrid

import android.app.Activity
import android.view.ViewGroup
import com.ifmvo.togetherad.core.R
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.config.AdProviderLoader
import com.ifmvo.togetherad.core.custom.express.BaseNativeExpressTemplate
import com.ifmvo.togetherad.core.custom.native_.BaseNativeTemplate
import com.ifmvo.togetherad.core.custom.native_.BaseNativeView
import com.ifmvo.togetherad.core.helper.AdHelperNativeExpress
import com.ifmvo.togetherad.core.helper.BaseHelper
import com.ifmvo.togetherad.core.listener.BannerListener
import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.ifmvo.togetherad.core.listener.NativeListener
import com.ifmvo.togetherad.core.listener.NativeViewListener
import com.ifmvo.togetherad.core.provider.BaseAdProvider
import com.ifmvo.togetherad.core.utils.DispatchUtil
import com.ifmvo.togetherad.core.utils.loge
import com.belvinor.ad.AdProviderType
import java.lang.ref.WeakReference

/**
 * Requests read the Activity through activityRef and stop with onAdFailedAll once that reference
 * is cleared.
 */
class AdHelperHybridBannerList(
    val activity: Activity,
    private val alias: String,
    private val ratioMap: LinkedHashMap<String, Int>? = null,
    private val container: ViewGroup? = null, private val adCount: Int
) : BaseHelper() {

    /**
     * Passes a null ratioMap, so requests use TogetherAd.publicProviderRatio.
     */
    constructor(
        activity: Activity, alias: String,
        container: ViewGroup? = null,
        adCount: Int
    ) : this(activity, alias, null, container, adCount)

    /**
     * Like the constructor above, but asks for defaultAdCount ads.
     */
    constructor(
        activity: Activity, alias: String,
        container: ViewGroup? = null,
    ) : this(activity, alias, null, container, defaultAdCount)

    companion object {

        private const val defaultAdCount: Int = 1

        // Renders one loaded ad object into container, and does nothing if either is null. CSJ,
        // GroMore and XM objects go through AdHelperNativeExpress with the express template. For
        // any other type, each registered provider that claims the object draws it with the
        // template's view for that key. A key with no view is skipped.
        fun show(
            adProviderType: String?,
            adObject: Any?,
            container: ViewGroup?,
            nativeTemplate: BaseNativeTemplate,
            nativeExpressTemplate: BaseNativeExpressTemplate,
            listener: NativeViewListener? = null
        ) {
            if (adObject == null) return
            if (container == null) return
            if (adProviderType == AdProviderType.CSJ.type
                || adProviderType == AdProviderType.GroMore.type
            ) {
                AdHelperNativeExpress.show(adObject, container, nativeExpressTemplate)
            } else if (adProviderType == AdProviderType.XM.type) {
                AdHelperNativeExpress.show(adObject, container, nativeExpressTemplate)
            } else {
                // Keys whose provider cannot be loaded are skipped, and every claiming provider
                // gets a showNative call.
                for ((key, _) in TogetherAd.mProviders) {
                    val provider = AdProviderLoader.loadAdProvider(key) ?: continue
                    val belong = provider.nativeAdIsBelongTheProvider(adObject)
                    if (belong) {
                        val nativeView: BaseNativeView = nativeTemplate.getNativeView(key)
                            ?: continue
                        nativeView.showNative(key, adObject, container, listener)
                    }
                }
            }
        }

        // Hands the object to destroyNativeExpressAd of every registered provider that can be
        // loaded, not just the one that produced it.
        private fun destroyExpressAdObject(expressAdObject: Any?) {
            if (expressAdObject == null) return
            for ((key, _) in TogetherAd.mProviders) {
                val provider = AdProviderLoader.loadAdProvider(key) ?: continue
                provider.destroyNativeExpressAd(expressAdObject)
            }
        }

        // A null or empty list does nothing; otherwise each element is released one by one.
        fun destroyHybridExpressAd(addObjectList: List<Any>?) {
            if (addObjectList.isNullOrEmpty()) return
            for (expressAdObject in addObjectList) {
                destroyExpressAdObject(expressAdObject)
            }
        }


        // Same pattern as destroyExpressAdObject, but through each provider's destroyNativeAd.
        private fun destroyNativeAdObject(nativeAdObject: Any?) {
            if (nativeAdObject == null) return
            for ((key, _) in TogetherAd.mProviders) {
                val provider = AdProviderLoader.loadAdProvider(key) ?: continue
                provider.destroyNativeAd(nativeAdObject)
            }
        }

        fun destroyNativeAd(addObjectList: List<Any>?) {
            if (addObjectList.isNullOrEmpty()) return
            for (nativeAdObject in addObjectList) {
                destroyNativeAdObject(nativeAdObject)
            }
        }


        // Offers the object to resumeNativeAd of every loadable registered provider.
        private fun resumeNativeAdObject(nativeAdObject: Any?) {
            if (nativeAdObject == null) return
            for ((key, _) in TogetherAd.mProviders) {
                val provider = AdProviderLoader.loadAdProvider(key) ?: continue
                provider.resumeNativeAd(nativeAdObject)
            }
        }

        fun resumeNativeAd(addObjectList: List<Any>?) {
            if (addObjectList.isNullOrEmpty()) return
            for (nativeAdObject in addObjectList) {
                resumeNativeAdObject(nativeAdObject)
            }
        }

        // Offers the object to pauseNativeAd of every loadable registered provider.
        private fun pauseNativeAdObject(nativeAdObject: Any?) {
            if (nativeAdObject == null) return
            for ((key, _) in TogetherAd.mProviders) {
                val provider = AdProviderLoader.loadAdProvider(key) ?: continue
                provider.pauseNativeAd(nativeAdObject)
            }
        }

        fun pauseNativeAd(addObjectList: List<Any>?) {
            if (addObjectList.isNullOrEmpty()) return
            for (nativeAdObject in addObjectList) {
                pauseNativeAdObject(nativeAdObject)
            }
        }

    }

    private val activityRef: WeakReference<Activity> = WeakReference<Activity>(activity)

    /**
     * Set on each pass of requestExpressAds. It is read later when the express or native list
     * request is sent.
     */
    private var adProvider: BaseAdProvider? = null

    /**
     * Every ad object delivered by an express or native onAdLoaded is appended here. Only
     * destroyAllHybridList empties it.
     */
    private val adList: MutableList<Any> = ArrayList()

    /**
     * A null or empty ratioMap falls back to TogetherAd.publicProviderRatio. The timer is started
     * before the first request so that every callback can check isFetchOverTime.
     */
    fun getHybridExpressList(listener: NativeExpressListener? = null) {
        val currentRatioMap: LinkedHashMap<String, Int> =
            if (this.ratioMap.isNullOrEmpty()) TogetherAd.publicProviderRatio else this.ratioMap
        startTimer(listener)
        requestExpressAds(currentRatioMap, listener)
    }


    /**
     * 请求自渲染和模版广告
     */
    private fun requestExpressAds(
        ratioMap: LinkedHashMap<String, Int>,
        expressListener: NativeExpressListener? = null
    ) {
        // Example: an adCount of 0 or -3 becomes 1, and 5 stays 5.
        var currentAdCount: Int = adCount
        if (currentAdCount <= 0) currentAdCount = 1
        // Picks a provider key for alias from the weighted map.
        val selectedProvider: String? = DispatchUtil.getAdProvider(alias, ratioMap)
        // This is the only place onAdFailedAll is sent. It ends the retry chain once no provider
        // is picked or the Activity is gone.
        if (selectedProvider.isNullOrEmpty() || activityRef.get() == null) {
            cancelTimer()
            expressListener?.onAdFailedAll("\u5168\u90e8\u8bf7\u6c42\u5931\u8d25\u6216\u6ca1\u6709\u5206\u914d\u4efb\u4f55\u5e7f\u544a")
            return
        }
        // A provider that cannot be loaded is logged and skipped at once by recursing with the map
        // from filterType. There is no callback to wait for.
        adProvider = AdProviderLoader.loadAdProvider(selectedProvider)
        if (adProvider == null) {
            "$selectedProvider ${activityRef.get()?.getString(R.string.no_init)}".loge()
            requestExpressAds(filterType(ratioMap, selectedProvider), expressListener)
            return
        }


        // Only these three types take the banner path; all other types go to requestNativeAds.
        if (selectedProvider == AdProviderType.XM.type
            || selectedProvider == AdProviderType.CSJ.type
            || selectedProvider == AdProviderType.GroMore.type
        ) {
            if (adProvider == null) return
            // The banner is requested with the listener prepared here.
            val currentActivity: Activity = activityRef.get()!!
            val currentAlias: String = alias
            // With no container there is nowhere to put a banner, so these providers are asked for
            // express ads instead, for the caller to show.
            val bannerContainer: ViewGroup = container
                ?: return requestNativeExpressAds(selectedProvider, currentAdCount, expressListener, ratioMap)
            // Adapts banner callbacks to the NativeExpressListener. Expose maps to
            // onAdRenderSuccess, and clicks and closes pass a null ad object. Nothing is added to
            // adList on this path.
            val bannerListener = object : BannerListener {
                override fun onAdStartRequest(providerType: String) {
                    expressListener?.onAdStartRequest(providerType)
                }

                // A loaded banner only stops the timer; the caller gets no onAdLoaded here.
                override fun onAdLoaded(providerType: String) {
                    if (isFetchOverTime()) {
                        return
                    }
                    cancelTimer()
                }

                // Failures after the timeout are dropped. Otherwise the next pick is requested
                // before the caller hears of this failure, so onAdFailed may arrive after the
                // retry's onAdStartRequest.
                override fun onAdFailed(providerType: String, failedMsg: String?) {
                    if (isFetchOverTime()) {
                        return
                    }
                    requestExpressAds(filterType(ratioMap, selectedProvider), expressListener)
                    expressListener?.onAdFailed(providerType, failedMsg)
                }

                override fun onAdExpose(providerType: String) {
                    expressListener?.onAdRenderSuccess(providerType, null)
                }

                override fun onAdClicked(providerType: String) {
                    expressListener?.onAdClicked(providerType, null)
                }

                override fun onAdClose(providerType: String) {
                    expressListener?.onAdClosed(providerType, null)
                }

                // Left empty because the all-failed report comes from requestExpressAds.
                override fun onAdFailedAll(failedMsg: String?) {

                }
            }
            adProvider?.getBannerAd(currentActivity, selectedProvider, currentAlias, bannerContainer, bannerListener)
        } else {
            requestNativeAds(selectedProvider, currentAdCount, expressListener, ratioMap)
        }
    }


    /**
     * Asks the chosen provider for adCount express ads. It keeps the same timeout and retry rules
     * as the banner listener, and the other callbacks are forwarded unchanged.
     */
    private fun requestNativeExpressAds(
        selectedProvider: String,
        adCount: Int,
        expressListener: NativeExpressListener?,
        ratioMap: LinkedHashMap<String, Int>
    ) {
        adProvider?.getNativeExpressAdList(
            activityRef.get()!!,
            selectedProvider, alias, adCount,
            object : NativeExpressListener {

                override fun onAdStartRequest(providerType: String) {
                    expressListener?.onAdStartRequest(providerType)
                }

                // Loads that arrive after the timeout are ignored. Otherwise the timer is stopped
                // and the objects are saved before the caller is told.
                override fun onAdLoaded(providerType: String, adList: List<Any>) {
                    if (isFetchOverTime()) {
                        return
                    }
                    cancelTimer()
                    // Saved so that pauseNativeAd, resumeNativeAd and destroyAllHybridList can
                    // reach these objects later.
                    this@AdHelperHybridBannerList.adList.addAll(adList)
                    expressListener?.onAdLoaded(providerType, adList)
                }

                override fun onAdFailed(providerType: String, failedMsg: String?) {
                    if (isFetchOverTime()) {
                        return
                    }
                    requestExpressAds(filterType(ratioMap, selectedProvider), expressListener)
                    expressListener?.onAdFailed(providerType, failedMsg)
                }

                override fun onAdClicked(providerType: String, adObject: Any?) {
                    expressListener?.onAdClicked(providerType, adObject)
                }

                override fun onAdShow(providerType: String, adObject: Any?) {
                    expressListener?.onAdShow(providerType, adObject)
                }

                override fun onAdRenderSuccess(providerType: String, adObject: Any?) {
                    expressListener?.onAdRenderSuccess(providerType, adObject)
                }

                override fun onAdRenderFail(providerType: String, adObject: Any?) {
                    expressListener?.onAdRenderFail(providerType, adObject)
                }

                override fun onAdClosed(providerType: String, adObject: Any?) {
                    expressListener?.onAdClosed(providerType, adObject)
                }

            }
        )
    }



    /**
     * Native counterpart of requestNativeExpressAds. The alias that NativeListener.onAdLoaded
     * receives is not passed on, and the list goes to the express listener's onAdLoaded.
     */
    private fun requestNativeAds(
        selectedProvider: String,
        adCount: Int,
        expressListener: NativeExpressListener?,
        ratioMap: LinkedHashMap<String, Int>
    ) {
        adProvider?.getNativeAdList(
            activityRef.get()!!, selectedProvider, alias, adCount,
            object : NativeListener {

                override fun onAdStartRequest(providerType: String) {
                    expressListener?.onAdStartRequest(providerType)
                }

                // Late loads are ignored. Otherwise the timer stops and the objects join adList
                // before the caller gets them.
                override fun onAdLoaded(providerType: String, alias: String, adList: List<Any>) {
                    if (isFetchOverTime()) {
                        return
                    }
                    cancelTimer()
                    this@AdHelperHybridBannerList.adList.addAll(adList)
                    expressListener?.onAdLoaded(providerType, adList)
                }

                // The retry is started before the caller is told of this failure, as in the
                // express listener.
                override fun onAdFailed(providerType: String, failedMsg: String?) {
                    if (isFetchOverTime()) {
                        return
                    }
                    requestExpressAds(filterType(ratioMap, selectedProvider), expressListener)
                    expressListener?.onAdFailed(providerType, failedMsg)
                }
            }
        )
    }


    /**
     * Pauses every ad object collected so far through every registered provider.
     */
    fun pauseNativeAd() {
        pauseNativeAd(adList)
    }

    /**
     * Resumes every collected ad object through every registered provider.
     */
    fun resumeNativeAd() {
        resumeNativeAd(adList)
    }


    /**
     * Each object goes through both destroy paths, because adList holds objects from both the
     * express and the native requests. The list is then cleared, so a second call finds nothing to
     * release.
     */
    fun destroyAllHybridList() {
        destroyHybridExpressAd(adList)
        destroyNativeAd(adList)
        adList.clear()
    }

}
