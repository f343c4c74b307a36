package com.belvinor.ad.hybrid

import android.app.Activity
import android.view.ViewGroup
import com.ifmvo.togetherad.core.R
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.config.AdProviderLoader
import com.ifmvo.togetherad.core.helper.AdHelperNativeExpress
import com.ifmvo.togetherad.core.helper.BaseHelper
import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.ifmvo.togetherad.core.utils.DispatchUtil
import com.ifmvo.togetherad.core.utils.loge
import com.belvinor.ad.template.NativeExpressPlayerTemplate
import java.lang.ref.WeakReference

/**
 * Requests express (template) ads for an alias from the provider the ratio picks, moving on to
 * the next provider when one fails. The loaded ads go to the listener's onAdLoaded and are kept
 * here until destroyAllHybridExpressAd; show() puts one of them into a container.
 */
class AdHelperHybridExpress(
    activity: Activity?,
    private val alias: String,
    private val ratioMap: LinkedHashMap<String, Int>? = null,
    private val adCount: Int
) : BaseHelper() {

    companion object {

        /**
         * Shows an express ad with the view the player template has for the provider that owns
         * it. A null ad object or container does nothing.
         */
        fun show(
            adProviderType: String?,
            activity: Activity,
            adObject: Any?,
            container: ViewGroup?,
            listener: NativeExpressListener?
        ) {
            adObject ?: return
            container ?: return
            AdHelperNativeExpress.show(adObject, container, NativeExpressPlayerTemplate(activity, listener))
        }

        /**
         * Hands each ad to every registered provider; only the one it belongs to destroys it.
         */
        private fun destroyExpressAd(adObjectList: List<Any>) {
            for (adObject in adObjectList) {
                for (type in TogetherAd.mProviders.keys.toList()) {
                    val provider = AdProviderLoader.loadAdProvider(type) ?: continue
                    if (provider.nativeExpressAdIsBelongTheProvider(adObject)) {
                        provider.destroyNativeExpressAd(adObject)
                    }
                }
            }
        }
    }

    private val activityRef = WeakReference(activity)

    private val adList = ArrayList<Any>()

    fun getHybridExpressList(listener: NativeExpressListener? = null) {
        // A null or empty ratio falls back to TogetherAd.publicProviderRatio. One timer covers the
        // first request and every fallback.
        val ratio = if (ratioMap.isNullOrEmpty()) TogetherAd.publicProviderRatio else ratioMap
        startTimer(listener)
        requestAds(LinkedHashMap(ratio), listener)
    }

    private fun requestAds(ratio: LinkedHashMap<String, Int>, listener: NativeExpressListener?) {
        val activity = activityRef.get()
        val adProviderType = DispatchUtil.getAdProvider(alias, ratio)
        if (adProviderType.isNullOrEmpty() || activity == null) {
            cancelTimer()
            listener?.onAdFailedAll("全部请求失败或没有分配任何广告")
            return
        }
        val adProvider = AdProviderLoader.loadAdProvider(adProviderType)
        if (adProvider == null) {
            "$adProviderType ${activity.getString(R.string.no_init)}".loge()
            requestAds(filterType(ratio, adProviderType), listener)
            return
        }
        // A non-positive count asks for one ad.
        val count = if (adCount > 0) adCount else 1
        adProvider.getNativeExpressAdList(activity, adProviderType, alias, count, object : NativeExpressListener {
            override fun onAdStartRequest(providerType: String) {
                listener?.onAdStartRequest(providerType)
            }

            override fun onAdLoaded(providerType: String, adList: MutableList<Any>) {
                // Ads that arrive after the time-out are not wanted any more.
                if (isFetchOverTime()) {
                    destroyExpressAd(adList)
                    return
                }
                cancelTimer()
                this@AdHelperHybridExpress.adList.addAll(adList)
                listener?.onAdLoaded(providerType, adList)
            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {
                if (isFetchOverTime()) return
                requestAds(filterType(ratio, adProviderType), listener)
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

    /**
     * Destroys every ad this helper loaded; a second call finds none left.
     */
    fun destroyAllHybridExpressAd() {
        cancelTimer()
        destroyExpressAd(adList)
        adList.clear()
    }
}
