/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): the base of the ad helpers (also
 * of the project's own hybrid helpers). It keeps the fetch timer: after TogetherAd.maxFetchDelay
 * the listener gets onAdFailedAll and isFetchOverTime() turns true, so late answers are dropped.
 */
package com.ifmvo.togetherad.core.helper

import android.os.Handler
import android.os.Looper
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.listener.BaseListener
import com.ifmvo.togetherad.core.utils.loge

abstract class BaseHelper {

    private val timerHandler = Handler(Looper.getMainLooper())
    private var timeoutTask: Runnable? = null

    @Volatile
    private var fetchOverTime = false

    /** (Re)starts the timer; on time-out the listener gets onAdFailedAll. */
    protected fun startTimer(listener: BaseListener?) {
        cancelTimer()
        fetchOverTime = false
        val delay = TogetherAd.maxFetchDelay
        if (delay <= 0) return
        val task = Runnable {
            timeoutTask = null
            fetchOverTime = true
            loge("no ad within $delay ms")
            listener?.onAdFailedAll("timeout: no ad within $delay ms")
        }
        timeoutTask = task
        timerHandler.postDelayed(task, delay)
    }

    protected fun cancelTimer() {
        timeoutTask?.let { timerHandler.removeCallbacks(it) }
        timeoutTask = null
    }

    protected fun isFetchOverTime(): Boolean = fetchOverTime

    /** A copy of the ratio map without the given type, so the next dispatch skips it. */
    protected fun filterType(ratioMap: Map<String, Int>, adProviderType: String): LinkedHashMap<String, Int> {
        val map = LinkedHashMap(ratioMap)
        map.remove(adProviderType)
        return map
    }

    /** The ratio to start from: the helper's own map, or TogetherAd.publicProviderRatio if none. */
    protected fun ratioOrPublic(ratioMap: Map<String, Int>?): LinkedHashMap<String, Int> =
        LinkedHashMap(if (ratioMap.isNullOrEmpty()) TogetherAd.publicProviderRatio else ratioMap)
}

/** The onAdFailedAll text when no provider is left. */
internal const val FAILED_ALL = "all providers failed or none was assigned"
