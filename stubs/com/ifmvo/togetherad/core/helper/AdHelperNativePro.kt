/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): native ad list helper. getList
 * asks the provider picked by the ratio map for up to maxCount native ads; a failing provider is
 * dropped and the next one asked, and onAdFailedAll comes when none is left (or the time is up).
 * The loaded ads are kept for pauseAllAd/resumeAllAd/destroyAllAd.
 */
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import com.ifmvo.togetherad.core.R
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.config.AdProviderLoader
import com.ifmvo.togetherad.core.listener.NativeListener
import com.ifmvo.togetherad.core.provider.BaseAdProvider
import com.ifmvo.togetherad.core.utils.DispatchUtil
import com.ifmvo.togetherad.core.utils.loge
import java.lang.ref.WeakReference

class AdHelperNativePro(
    activity: Activity,
    private val alias: String,
    private val ratioMap: LinkedHashMap<String, Int>? = null,
    private val maxCount: Int = 1
) : BaseHelper() {

    companion object {
        /** The registered provider that owns a native ad object, if any. */
        private fun ownerOf(adObject: Any): BaseAdProvider? {
            for (type in TogetherAd.mProviders.keys.toList()) {
                val provider = AdProviderLoader.loadAdProvider(type) ?: continue
                if (provider.nativeAdIsBelongTheProvider(adObject)) return provider
            }
            return null
        }

        /** Destroys a native ad through the provider it belongs to. */
        fun destroyAd(adObject: Any?) {
            adObject ?: return
            ownerOf(adObject)?.destroyNativeAd(adObject)
        }

        internal fun pauseAd(adObject: Any) {
            ownerOf(adObject)?.pauseNativeAd(adObject)
        }

        internal fun resumeAd(adObject: Any) {
            ownerOf(adObject)?.resumeNativeAd(adObject)
        }
    }

    private val activityRef = WeakReference(activity)
    private val adList = ArrayList<Any>()
    private var listener: NativeListener? = null

    fun getList(listener: NativeListener? = null) {
        this.listener = listener
        startTimer(listener)
        request(ratioOrPublic(ratioMap))
    }

    private fun request(ratio: LinkedHashMap<String, Int>) {
        val activity = activityRef.get()
        val type = DispatchUtil.getAdProvider(alias, ratio)
        if (type.isNullOrEmpty() || activity == null) {
            cancelTimer()
            listener?.onAdFailedAll(FAILED_ALL)
            return
        }
        val provider = AdProviderLoader.loadAdProvider(type)
        if (provider == null) {
            "$type ${activity.getString(R.string.no_init)}".loge()
            request(filterType(ratio, type))
            return
        }
        provider.getNativeAdList(activity, type, alias, if (maxCount > 0) maxCount else 1, object : NativeListener {
            override fun onAdStartRequest(providerType: String) {
                listener?.onAdStartRequest(providerType)
            }

            override fun onAdLoaded(providerType: String, alias: String, adList: MutableList<Any>?) {
                if (isFetchOverTime()) return
                cancelTimer()
                adList?.let { this@AdHelperNativePro.adList.addAll(it) }
                listener?.onAdLoaded(providerType, alias, adList)
            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {
                if (isFetchOverTime()) return
                listener?.onAdFailed(providerType, failedMsg)
                request(filterType(ratio, type))
            }
        })
    }

    fun pauseAllAd() = adList.forEach { pauseAd(it) }

    fun resumeAllAd() = adList.forEach { resumeAd(it) }

    fun destroyAllAd() {
        cancelTimer()
        adList.forEach { destroyAd(it) }
        adList.clear()
    }
}
