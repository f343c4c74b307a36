package com.qq.e.union.adapter.util

import android.content.Context

/**
 * Screen size in pixels for the union adapters, which convert it to the dp sizes of their slots.
 */
object PxUtils {

    fun getDeviceWidthInPixel(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getDeviceHeightInPixel(context: Context): Int = context.resources.displayMetrics.heightPixels
}
