/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): dp/px conversions (Java sees
 * SizeExtKt.getDp(float) and SizeExtKt.px2dp(Context, int|float)).
 */
package com.ifmvo.togetherad.core.utils

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

/** This many dp in pixels, by the system display metrics. */
val Float.dp: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics)

fun px2dp(context: Context, pxValue: Float): Float = pxValue / context.resources.displayMetrics.density

fun px2dp(context: Context, pxValue: Int): Float = px2dp(context, pxValue.toFloat())
