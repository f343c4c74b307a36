package com.belvinor.utils

import android.os.SystemClock
import android.view.View

/** Clicks on one view closer together than this are taken as one; the value is a choice. */
private const val NO_REPEAT_INTERVAL_MS = 500L

/**
 * Sets a click listener that ignores a click coming within [interval] ms of the last one it let
 * through on this view (double taps).
 */
fun View.clickNoRepeat(interval: Long = NO_REPEAT_INTERVAL_MS, block: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (lastClick == 0L || now - lastClick >= interval) {
            lastClick = now
            block(it)
        }
    }
}
