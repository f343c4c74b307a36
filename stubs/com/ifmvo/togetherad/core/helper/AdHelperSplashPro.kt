/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): splash helper. loadOnly asks the
 * provider picked by the ratio map to load a splash and shows it over the activity's content as
 * soon as it has loaded (the project never calls a separate show, and waits for onAdDismissed);
 * on failure it drops that provider and asks the next, and reports onAdFailedAll when none is
 * left (or the time is up).
 */
package com.ifmvo.togetherad.core.helper

import android.app.Activity
import com.ifmvo.togetherad.core.R
import com.ifmvo.togetherad.core.config.AdProviderLoader
import com.ifmvo.togetherad.core.listener.SplashListener
import com.ifmvo.togetherad.core.provider.BaseAdProvider
import com.ifmvo.togetherad.core.utils.DispatchUtil
import com.ifmvo.togetherad.core.utils.loge
import java.lang.ref.WeakReference

class AdHelperSplashPro(
    activity: Activity,
    private val alias: String,
    private val ratioMap: LinkedHashMap<String, Int>? = null
) : BaseHelper() {

    private val activityRef = WeakReference(activity)
    private var adProvider: BaseAdProvider? = null
    private var listener: SplashListener? = null

    fun loadOnly(listener: SplashListener? = null) {
        this.listener = listener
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
        provider.loadOnlySplashAd(activity, type, alias, object : SplashListener {
            override fun onAdStartRequest(providerType: String) {
                listener?.onAdStartRequest(providerType)
            }

            override fun onAdLoaded(providerType: String) {
                if (isFetchOverTime()) return
                cancelTimer()
                listener?.onAdLoaded(providerType)
                activityRef.get()?.let { if (!it.isFinishing) provider.showSplashAd(it.findViewById(android.R.id.content)) }
            }

            override fun onAdFailed(providerType: String, failedMsg: String?) {
                if (isFetchOverTime()) return
                listener?.onAdFailed(providerType, failedMsg)
                load(filterType(ratio, type))
            }

            override fun onAdExposure(providerType: String) {
                listener?.onAdExposure(providerType)
            }

            override fun onAdClicked(providerType: String) {
                listener?.onAdClicked(providerType)
            }

            override fun onAdDismissed(providerType: String) {
                listener?.onAdDismissed(providerType)
            }
        })
    }
}
