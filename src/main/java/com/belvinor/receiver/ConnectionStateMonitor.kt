/*
 * Watches networks that have Internet capability through a ConnectivityManager callback. On each
 * network gained or lost it reads the current Wi-Fi state and compares it with the
 * "lastWifiStatus" flag in MMKV. It posts a NetworkChangeEvent only when the state differs from
 * that flag, and then stores the new state. enable must come before any callback, and disable
 * clears the context so that late callbacks do nothing.
 */
package com.belvinor.receiver

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.tencent.mmkv.MMKV
import com.belvinor.eventbus.NetworkChangeEvent
import org.greenrobot.eventbus.EventBus

/**
 * Network watcher for API 24 and above, where the player no longer registers
 * NetworkChangeReceiver: a ConnectivityManager callback runs the same Wi-Fi comparison against
 * "lastWifiStatus" and posts NetworkChangeEvent only when the Wi-Fi state changed.
 */
class ConnectionStateMonitor : ConnectivityManager.NetworkCallback() {

    /**
     * Created on the first check and kept for later ones.
     */
    private var mmkv: MMKV? = null
    /**
     * Application context set by enable; null before enable and after disable, which makes
     * checkWifiChange return early.
     */
    private var context: Context? = null
    /**
     * Tracks registration so that disable is a no-op when enable never registered the callback.
     */
    private var registered = false

    fun enable(context: Context) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return
        // The application context is kept so the callback holds no reference to an activity.
        this.context = context.applicationContext
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, this)
        registered = true
    }

    fun disable(context: Context) {
        // Only a registered callback can be unregistered.
        if (!registered) return
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return
        connectivityManager.unregisterNetworkCallback(this)
        registered = false
        // Cleared after unregistering, so a callback still in flight does nothing.
        this.context = null
    }

    override fun onAvailable(network: Network) {
        // Gaining any Internet-capable network triggers the same check; the Wi-Fi state itself
        // decides whether an event is posted.
        checkWifiChange()
    }

    override fun onLost(network: Network) {
        checkWifiChange()
    }

    private fun checkWifiChange() {
        val context = context ?: return
        if (mmkv == null) {
            mmkv = MMKV.defaultMMKV()
        }
        // Read with default false.
        val lastWifiStatus = mmkv?.decodeBool("lastWifiStatus", false)
        val isWifiConnected = CommonUtil.isWifiConnected(context)
        if (isWifiConnected) {
            mmkv?.encode("lastWifiStatus", true)
            // Posts only on a change from false to true: Wi-Fi up with the stored value false
            // posts true; with true stored, nothing is posted.
            if (lastWifiStatus == false) {
                EventBus.getDefault().post(NetworkChangeEvent(true))
            }
        } else {
            mmkv?.encode("lastWifiStatus", false)
            // Posts on a change from true to false; with nothing read (lastWifiStatus null) it
            // posts false as well.
            if (lastWifiStatus != false) {
                EventBus.getDefault().post(NetworkChangeEvent(false))
            }
        }
    }
}
