package com.belvinor.utils

import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * "Listen to TV" mode: keeps playback going behind the resident notification of
 * com.belvinor.service.MediaService, which is started and stopped here. The service is named by
 * class name, as it is started from a context that may not link to it.
 */
class ShowListenUtils private constructor() {

    /**
     * Starts (or updates) the notification service. [url] goes along as the "url" extra next to the
     * "title" the service shows.
     */
    fun startListen(context: Context, url: String?, title: String?) {
        val intent = serviceIntent(context)
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        } catch (e: Exception) {
            // Not allowed to start a service now (app in the background); listening stays off.
        }
    }

    fun stopListen(context: Context) {
        context.stopService(serviceIntent(context))
    }

    private fun serviceIntent(context: Context): Intent =
        Intent().setClassName(context, MEDIA_SERVICE)

    companion object {
        private const val MEDIA_SERVICE = "com.belvinor.service.MediaService"
        private val instance = ShowListenUtils()

        @JvmStatic
        fun getInstace(): ShowListenUtils = instance
    }
}
