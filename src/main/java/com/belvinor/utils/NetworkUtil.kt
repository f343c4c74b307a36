package com.belvinor.utils

import android.content.Context
import android.net.wifi.WifiManager

class NetworkUtil {
    companion object {
        /**
         * Name (SSID) of the connected Wi-Fi network without its quotes, or "" when not on Wi-Fi or
         * the system hides it (without location permission it reports "<unknown ssid>").
         */
        fun getNetWorkName(context: Context): String {
            val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                ?: return ""
            val ssid = wifi.connectionInfo?.ssid ?: return ""
            if (ssid == WifiManager.UNKNOWN_SSID) {
                return ""
            }
            return ssid.removeSurrounding("\"")
        }
    }
}
