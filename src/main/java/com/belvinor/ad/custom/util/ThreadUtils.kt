package com.belvinor.ad.custom.util

import android.os.Handler
import android.os.Looper

/**
 * Thread helpers for the custom ad network loaders, whose callbacks may come on any thread.
 */
object ThreadUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs the block on the main thread: at once when already there, otherwise posted to it.
     */
    fun runOnUIThread(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            block()
        } else {
            mainHandler.post { block() }
        }
    }
}
