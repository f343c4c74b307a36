/*
 * Requests a list of feed ads for one alias. It picks one provider at a time from a weighted ratio
 * map and falls back to another when the chosen provider cannot be loaded or its request fails.
 * getHybridExpressList starts the BaseHelper timer and hands the map to requestAds, which sends
 * CSJ, GroMore and XM to the provider's express list call and every other type to its native list
 * call. Both paths forward callbacks to one NativeExpressListener, drop results that arrive after
 * isFetchOverTime, and append loaded ads to adList. Pause, resume and destroy pass that list to
 * the companion helpers, and the companion show picks the express or native template by provider
 * type.
 */
package com.belvinor.ad.hybrid

import android.app.Activity
import android.view.ViewGroup
import com.ifmvo.togetherad.core.R
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.config.AdProviderLoader
import com.ifmvo.togetherad.core.custom.express.BaseNativeExpressTemplate
import com.ifmvo.togetherad.core.custom.native_.BaseNativeTemplate
import com.ifmvo.togetherad.core.helper.AdHelperNativeExpress
import com.ifmvo.togetherad.core.helper.BaseHelper
import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.ifmvo.togetherad.core.listener.NativeListener
import com.ifmvo.togetherad.core.listener.NativeViewListener
import com.ifmvo.togetherad.core.provider.BaseAdProvider
import com.ifmvo.togetherad.core.utils.DispatchUtil
import com.ifmvo.togetherad.core.utils.loge
import com.belvinor.ad.AdProviderType
import java.lang.ref.WeakReference

/**
 * ratioMap may be null or empty, in which case TogetherAd.publicProviderRatio is used; an adCount
 * of zero or less is raised to 1 when requesting.
 */
class AdHelperHybridList(
    val activity: Activity,
    private var alias: String,
    private var ratioMap: LinkedHashMap<String, Int>? = null,
    private var adCount: Int,
) : BaseHelper() {

    companion object {
        /**
         * Used by the two-argument constructor, so that form asks each provider for one ad per
         * request.
         */
        private const val DEFAULT_AD_COUNT = 1

        /**
         * 显示原生模版广告
         * @param adProviderType 广告类型
         * @param adObject   原生广告对象
         * @param container   广告显示在哪个容器
         */
        fun show(
            adProviderType: String?, adObject: Any?, container: ViewGroup?,
            nativeTemplate: BaseNativeTemplate,
            nativeExpressTemplate: BaseNativeExpressTemplate,
            listener: NativeViewListener? = null
        ) {
            // A null ad or container returns silently, without calling the listener.
            adObject ?: return
            container ?: return

            // XM、CSJ、GroMore 以外的广告，使用基类原生模版显示广告
            if (!(adProviderType == AdProviderType.XM.type ||
                        adProviderType == AdProviderType.CSJ.type
                        || adProviderType == AdProviderType.GroMore.type)
            ) {
                // Every registered provider is asked whether it owns the object, and each one that
                // answers yes renders it with its view from nativeTemplate. A provider that does
                // not load, or whose view is null, is skipped.
                TogetherAd.mProviders.forEach {
                    val adProvider = AdProviderLoader.loadAdProvider(it.key)
                    if (adProvider?.nativeAdIsBelongTheProvider(adObject) == true) {
                        nativeTemplate.getNativeView(it.key)?.showNative(it.key, adObject, container, listener)
                    }
                }
            } else {
                // The listener is not passed on this path, so it only receives callbacks for the
                // native template types.
                AdHelperNativeExpress.show(adObject, container, nativeExpressTemplate)
            }
        }

        /**
         * 销毁不同平台原生模版广告
         * @param adObject 不同平台的广告对象
         */
        private fun destroyExpressAdObject(adObject: Any?) {
            adObject ?: return
            // There is no ownership check: destroyNativeExpressAd is called on every provider that
            // loads, and return@forEach skips only providers that fail to load.
            TogetherAd.mProviders.forEach {
                val adProvider = AdProviderLoader.loadAdProvider(it.key)
                adProvider ?: return@forEach
                adProvider.destroyNativeExpressAd(adObject)
            }
        }
        /**
         * 销毁多个不同平台原生模版广告
         */
        fun destroyHybridExpressAd(adObjectList: List<Any?>?) {
            adObjectList ?: return
            if (adObjectList.isNullOrEmpty()) return
            // Each element, nulls included, goes to destroyExpressAdObject, which drops the nulls.
            adObjectList.forEach { destroyExpressAdObject(it) }
        }

        private fun destroyNativeAdObject(adObject: Any?) {
            adObject ?: return
            TogetherAd.mProviders.forEach {
                val adProvider = AdProviderLoader.loadAdProvider(it.key)
                adProvider ?: return@forEach
                adProvider.destroyNativeAd(adObject)
            }
        }

        fun destroyNativeAd(adObjectList: List<Any?>?) {
            adObjectList ?: return
            if (adObjectList.isNullOrEmpty()) return
            adObjectList.forEach { destroyNativeAdObject(it) }
        }

        /**
         * Like the destroy helpers, this calls resumeNativeAd on every loaded provider rather than
         * only the owning one.
         */
        private fun resumeAdObject(adObject: Any?) {
            adObject ?: return
            TogetherAd.mProviders.forEach {
                val adProvider = AdProviderLoader.loadAdProvider(it.key)
                adProvider ?: return@forEach
                adProvider.resumeNativeAd(adObject)
            }
        }

        fun resumeNativeAd(adObjectList: List<Any?>?) {
            adObjectList ?: return
            if (adObjectList.isNullOrEmpty()) return
            adObjectList.forEach { resumeAdObject(it) }
        }

        /**
         * Pauses the same way, calling pauseNativeAd on every loaded provider.
         */
        private fun pauseAdObject(adObject: Any?) {
            adObject ?: return
            TogetherAd.mProviders.forEach {
                val adProvider = AdProviderLoader.loadAdProvider(it.key)
                adProvider ?: return@forEach
                adProvider.pauseNativeAd(adObject)
            }
        }

        fun pauseNativeAd(adObjectList: List<Any?>?) {
            adObjectList ?: return
            if (adObjectList.isNullOrEmpty()) return
            adObjectList.forEach { pauseAdObject(it) }
        }
    }

    /**
     * requestAds checks this reference, and if the activity is gone it reports onAdFailedAll
     * instead of requesting.
     */
    private var activityRef = WeakReference(activity)
    /**
     * Overwritten on each attempt in the fallback chain, so it holds the provider of the most
     * recent request.
     */
    private var adProvider: BaseAdProvider? = null

    /**
     * Ads from every successful load are appended, not replaced. They stay until
     * destroyAllHybridList clears the list, and pause, resume and destroy act on the whole list.
     */
    private val adList = ArrayList<Any>()

    constructor(activity: Activity, alias: String, adCount: Int) : this(activity, alias, null, adCount)

    constructor(activity: Activity, alias: String) : this(activity, alias, null, DEFAULT_AD_COUNT)

    fun getHybridExpressList(listener: NativeExpressListener? = null) {
        // For example, a null or empty ratioMap falls back to the public ratio, while a map with
        // entries is used as given.
        val mapRatio = if (ratioMap.isNullOrEmpty()) TogetherAd.publicProviderRatio else ratioMap!!
        // The timer starts once here. Recursive fallback calls in requestAds do not restart it, so
        // all attempts share one time limit.
        startTimer(listener)
        requestAds(mapRatio, listener)
    }

    internal fun requestAds(map: LinkedHashMap<String, Int>, listener: NativeExpressListener? = null) {
        // For example, an adCount of 0 or -2 requests 1 ad, and 3 requests 3.
        val adCount = if (this.adCount > 0) this.adCount else 1
        val adProviderType = DispatchUtil.getAdProvider(alias, map)
        // An empty type from DispatchUtil ends the chain. The timer is cancelled first, so no
        // timeout callback follows the failure.
        if (adProviderType.isNullOrEmpty() || activityRef.get() == null) {
            cancelTimer()
            listener?.onAdFailedAll("全部请求失败或没有分配任何广告")
            return
        }
        adProvider = AdProviderLoader.loadAdProvider(adProviderType)
        if (adProvider == null) {
            "$adProviderType ${activityRef.get()?.getString(R.string.no_init)}".loge()
            // Logs the no_init message and recurses with the map filterType builds for this type.
            // This repeats until a provider loads or the dispatch returns empty.
            requestAds(filterType(map, adProviderType), listener)
        } else if (adProviderType == AdProviderType.CSJ.type
            || adProviderType == AdProviderType.GroMore.type
            || adProviderType == AdProviderType.XM.type
        ) {
            // CSJ, GroMore and XM go through the express list API and all other types through the
            // native list API. show() puts these three types' ads up with the express template.
            requestExpressAds(adProviderType, adCount, listener, map)
        } else {
            requestNativeAds(adProviderType, adCount, listener, map)
        }
    }

    private fun requestExpressAds(
        adProviderType: String, adCount: Int,
        listener: NativeExpressListener?, map: LinkedHashMap<String, Int>,
    ) {

        adProvider?.getNativeExpressAdList(activityRef.get()!!, adProviderType, alias,
            adCount, object : NativeExpressListener {
                override fun onAdStartRequest(providerType: String) {
                    listener?.onAdStartRequest(providerType)
                }

                override fun onAdLoaded(providerType: String, adList: List<Any>) {
                    // A result that arrives after the timeout is dropped entirely. It is not added
                    // to adList, so the destroy methods never see it.
                    if (isFetchOverTime()) return
                    cancelTimer()
                    // The qualifier is needed because the callback's adList parameter shadows the
                    // field.
                    this@AdHelperHybridList.adList.addAll(adList)
                    listener?.onAdLoaded(providerType, adList)
                }

                override fun onAdFailed(providerType: String, failedMsg: String?) {
                    if (isFetchOverTime()) return
                    // The next provider is requested before this failure is forwarded. The
                    // listener can therefore see onAdFailed after the fallback's own callbacks,
                    // including onAdFailedAll when nothing is left.
                    requestAds(filterType(map, adProviderType), listener)
                    listener?.onAdFailed(providerType, failedMsg)
                }

                override fun onAdClicked(providerType: String, adObject: Any?) {
                    listener?.onAdClicked(providerType, adObject)
                }

                override fun onAdShow(providerType: String, adObject: Any?) {
                    listener?.onAdShow(providerType, adObject)
                }

                override fun onAdRenderSuccess(providerType: String, adObject: Any?) {
                    listener?.onAdRenderSuccess(providerType, adObject)
                }

                override fun onAdRenderFail(providerType: String, adObject: Any?) {
                    listener?.onAdRenderFail(providerType, adObject)
                }

                override fun onAdClosed(providerType: String, adObject: Any?) {
                    listener?.onAdClosed(providerType, adObject)
                }
            })
    }

    private fun requestNativeAds(
        adProviderType: String, adCount: Int,
        listener: NativeExpressListener?, map: LinkedHashMap<String, Int>,
    ) {
        adProvider?.getNativeAdList(activityRef.get()!!, adProviderType, alias,
            adCount, object : NativeListener {
                override fun onAdStartRequest(providerType: String) {
                    listener?.onAdStartRequest(providerType)
                }

                // The alias from the native callback is not forwarded, since
                // NativeExpressListener.onAdLoaded takes only the type and list.
                override fun onAdLoaded(providerType: String, alias: String, adList: List<Any>) {
                    if (isFetchOverTime()) return
                    cancelTimer()
                    this@AdHelperHybridList.adList.addAll(adList)
                    listener?.onAdLoaded(providerType, adList)
                }

                override fun onAdFailed(providerType: String, failedMsg: String?) {
                    if (isFetchOverTime()) return
                    // As on the express path, the fallback request is made before the failure
                    // reaches the listener.
                    requestAds(filterType(map, adProviderType), listener)
                    listener?.onAdFailed(providerType, failedMsg)
                }
            }
        )

    }

    /**
     * 暂停原生广告
     */
    fun pauseNativeAd() {
        pauseNativeAd(adList)
    }

    /**
     * 继续原生广告
     */
    fun resumeNativeAd() {
        resumeNativeAd(adList)
    }

    /**
     * 销毁混合的信息流广告
     */
    fun destroyAllHybridList() {
        // Every ad goes through both the express and native destroy on every loaded provider. The
        // list is then cleared so later pause, resume or destroy calls do nothing.
        destroyHybridExpressAd(adList)
        destroyNativeAd(adList)
        adList.clear()
    }

}
