/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): display size in pixels.
 */
package com.ifmvo.togetherad.core.utils

import android.content.Context

object ScreenUtil {
    fun getDisplayMetricsWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getDisplayMetricsHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
