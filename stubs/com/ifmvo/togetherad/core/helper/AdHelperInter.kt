/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): interstitial helper. load() asks
 * the provider picked by the ratio map for an interstitial and shows it as soon as it has loaded
 * (the project never calls a separate show); a failing provider is dropped and the next one asked,
 * and onAdFailedAll comes when none is left (or the time is up).
 */
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import com.ifmvo.togetherad.core.R
import com.ifmvo.togetherad.core.config.AdProviderLoader
import com.ifmvo.togetherad.core.listener.InterListener
import com.ifmvo.togetherad.core.provider.BaseAdProvider
import com.ifmvo.togetherad.core.utils.DispatchUtil
import com.ifmvo.togetherad.core.utils.loge
import java.lang.ref.WeakReference

class AdHelperInter(
    activity: Activity,
    private val alias: String,
    private val ratioMap: LinkedHashMap<String, Int>? = null,
    private val listener: InterListener? = null
) : BaseHelper() {

    private val activityRef = WeakReference(activity)
    private var adProvider: BaseAdProvider? = null

    fun load() {
        startTimer(listener)
        load(ratioOrPublic(ratioMap))
    }

    private fun load(ratio: LinkedHashMap<String, Int>) {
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
            load(filterType(ratio, type))
            return
        }
        adProvider = provider
        provider.requestInterAd(activity, type, alias, object : InterListener {
            override fun onAdStartRequest(providerType: String) {
                listener?.onAdStartRequest(providerType)
            }

            override fun onAdLoaded(providerType: String) {
                if (isFetchOverTime()) return
                cancelTimer()
                listener?.onAdLoaded(providerType)
                activityRef.get()?.let { if (!it.isFinishing) provider.showInterAd(it) }
            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {
                if (isFetchOverTime()) return
                listener?.onAdFailed(providerType, failedMsg)
                load(filterType(ratio, type))
            }

            override fun onAdExpose(providerType: String) {
                listener?.onAdExpose(providerType)
            }

            override fun onAdClicked(providerType: String) {
                listener?.onAdClicked(providerType)
            }

            override fun onAdClose(providerType: String) {
                listener?.onAdClose(providerType)
            }
        })
    }

    fun destroy() {
        cancelTimer()
        adProvider?.destroyInterAd()
        adProvider = null
    }
}
