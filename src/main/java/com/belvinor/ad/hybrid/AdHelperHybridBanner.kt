/*
 * Shows a banner ad by picking a provider from weighted ratios and falling back to other providers
 * when one fails. show chooses the ratio map and starts BaseHelper's timeout timer, then calls
 * requestAd. requestAd calls itself again after each failure, using filterType's map for the
 * failed type, until DispatchUtil returns no type. At that point the timer is cancelled and
 * onAdFailedAll fires. GDT, BaiDu and KS take a native-ad path, and the other providers render a
 * banner into the container.
 */
package com.belvinor.ad.hybrid

import android.app.Activity
import android.view.ViewGroup
import com.ifmvo.togetherad.core.R
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.config.AdProviderLoader
import com.ifmvo.togetherad.core.helper.BaseHelper
import com.ifmvo.togetherad.core.listener.BannerListener
import com.ifmvo.togetherad.core.listener.NativeListener
import com.ifmvo.togetherad.core.provider.BaseAdProvider
import com.ifmvo.togetherad.core.utils.DispatchUtil
import com.ifmvo.togetherad.core.utils.loge
import com.belvinor.ad.AdProviderType
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 *
 * 横幅 banner
 */
class AdHelperHybridBanner(
    activity: Activity,
    private val alias: String,// 广告位的标识
    private val ratioMap: LinkedHashMap<String, Int>? = null,
    private val container: ViewGroup? = null,
    var listener: AdListener? = null
) : BaseHelper() {
    /**
     * Held weakly so the helper does not keep the activity alive; once the activity is collected,
     * requestAd takes the total-failure branch.
     */
    private val activityRef = WeakReference(activity)
    /**
     * Provider from the latest attempt; each retry replaces it, and destroy releases it.
     */
    private var adProvider: BaseAdProvider? = null
    private val adList: MutableList<Any> = ArrayList()
    /**
     * Variant without a ratio map, so show falls back to the global ratios.
     */
    constructor(
        activity: Activity,
        alias: String,
        container: ViewGroup? = null,
        listener: AdListener? = null
    ) : this(activity, alias, null, container, listener)

    fun show() {
        val ratio = ratioMap
        // A null or empty map both fall back to TogetherAd.publicProviderRatio.
        val providerRatio = if (ratio == null || ratio.isEmpty()) {
            TogetherAd.publicProviderRatio
        } else {
            ratio
        }
        // The timer starts before the first request; callbacks check isFetchOverTime so results
        // that arrive after the timeout are ignored.
        startTimer(listener)
        requestAd(providerRatio)
    }

    private fun requestAd(providerRatio : LinkedHashMap<String, Int>) {
        // Null or empty when no provider remains for this alias under the given weights, which
        // ends the retry chain.
        val adProviderType = DispatchUtil.getAdProvider(alias, providerRatio)
        if (!adProviderType.isNullOrEmpty() && activityRef.get() != null) {
            // Without a container the request stops here with no callback, and the timer keeps
            // running.
            if (container == null) return
            var provider  = AdProviderLoader.loadAdProvider(adProviderType)
            adProvider = provider
            // A type that cannot be loaded is logged and skipped: the request is retried with
            // filterType's map for that type.
            if (adProvider == null) {
                // 未引入相关广告Dependence或未进行初始化
                loge("$adProviderType ${activityRef.get()?.getString(R.string.no_init)}")
                val map = filterType(providerRatio, adProviderType)
                requestAd(map)
                return
            }
            when (adProviderType) {
                // These three provider types are asked for a single native ad instead of a banner
                // view.
                AdProviderType.GDT.type, AdProviderType.BaiDu.type, AdProviderType.KS.type -> {
                    if (adProvider != null) {
                        adProvider!!.getNativeAdList(activityRef.get()!!, adProviderType, alias, 1, object : NativeListener {
                            override fun onAdStartRequest(providerType: String) {
                                listener?.onAdStartRequest(providerType)
                            }
                            override fun onAdLoaded(
                                providerType: String,
                                url: String,
                                nativeAds: MutableList<Any>?
                            ) {
                            }

                            override fun onAdFailed(providerType: String, failedMsg: String?) {
                                if (isFetchOverTime()) return
                                val map = filterType(providerRatio, adProviderType)
                                // The retry runs before this failure is reported, so the listener
                                // can receive onAdFailedAll from the retry before it receives this
                                // provider's onAdFailed.
                                requestAd(map)
                                listener?.onAdFailed(
                                    providerType, failedMsg
                                )
                            }
                        })
                    }
                }
                else -> {
                    if (adProvider != null) {
                        // The container is non-null here because of the early return above.
                        adProvider!!.getBannerAd(  activityRef.get()!!, adProviderType, alias,container!!, object : BannerListener {
                            override fun onAdStartRequest(providerType: String) {
                                listener?.onAdStartRequest(providerType)
                            }

                            override fun onAdLoaded(providerType: String) {
                                // A load that finishes after the timeout is ignored; otherwise the
                                // timer is cancelled.
                                if (isFetchOverTime()) return
                                cancelTimer()
                            }

                            override fun onAdClicked(providerType: String) {
                                listener?.onAdClicked(providerType)
                            }

                            override fun onAdExpose(providerType: String) {
                                listener?.onAdExpose(providerType)
                            }

                            override fun onAdClose(providerType: String) {
                                listener?.onAdClose(providerType)
                            }

                            override fun onAdFailed(providerType: String, failedMsg: String?) {
                                if (isFetchOverTime()) return
                                val map = filterType(providerRatio, adProviderType)
                                requestAd(map)
                                listener?.onAdFailed(providerType, failedMsg)
                            }

                            override fun onAdFailedAll(failedMsg: String?) {
                            }
                        })
                    }
                }
            }
        } else {
            // Reached when no provider is left or the activity is gone.
            cancelTimer()
            listener?.onAdFailedAll("全部请求失败或没有分配任何广告")
        }
    }

    fun destroy() {
        adProvider?.destroyBannerAd ()
        adProvider  = null
        if (adList.isNotEmpty()) {
            for (obj in adList) {
                if (adProvider == null) continue
                adProvider!!.destroyNativeAd ( obj)
            }
            // Cleared so that a second destroy call has nothing to release.
            adList.clear()
        }

    }


}
