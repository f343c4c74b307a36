/*
 * Reacts to connectivity broadcasts by comparing the current Wi-Fi state with the last one saved
 * in MMKV. It saves the new state and posts a NetworkChangeEvent on the default EventBus only when
 * that state differs from the saved value.
 */
package com.belvinor.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.tencent.mmkv.MMKV
import com.belvinor.eventbus.NetworkChangeEvent
import org.greenrobot.eventbus.EventBus

class NetworkChangeReceiver : BroadcastReceiver() {

    private var mmkv: MMKV? = null

    override fun onReceive(context: Context, intent: Intent) {
        if ("android.net.conn.CONNECTIVITY_CHANGE" == intent.action) {
            Log.d("NetChangeReceiver", "Network Change...")

            // Looked up once per receiver instance. If no default MMKV is available, every read
            // and write below is skipped.
            if (mmkv == null) {
                mmkv = MMKV.defaultMMKV()
            }

            // null when no MMKV instance is available
            val lastWifiStatus = mmkv?.decodeBool("lastWifiStatus", false)

            val isWifiConnected = CommonUtil.isWifiConnected(context)

            if (isWifiConnected) {
                mmkv?.encode("lastWifiStatus", true)
                // The default saved value is false, so the first Wi-Fi connection ever seen posts
                // true. Repeated connected broadcasts post nothing.
                if (lastWifiStatus == false) {
                    EventBus.getDefault().post(NetworkChangeEvent(true))
                }
            } else {
                mmkv?.encode("lastWifiStatus", false)
                // A null status also passes this test. So without MMKV, every broadcast without
                // Wi-Fi posts false, while Wi-Fi broadcasts never post.
                if (lastWifiStatus != false) {
                    EventBus.getDefault().post(NetworkChangeEvent(false))
                }
            }
        }
    }
}
