/*
 * Converts sizes between dp, sp and pixels using the display metrics of the given context's
 * resources.
 */
package com.belvinor.utils

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue

object DensityUtil {

        /**
         * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
         */
        fun dp2px(context: Context, dpVal: Float): Int {
            // applyDimension multiplies by density and toInt truncates, so 10.5 dp at density 1.5
            // gives 15.75 and returns 15.
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getDisplayMetrics(context)).toInt()
        }

        /**
         * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
         */
        fun px2dp(context: Context, pxVal: Float): Int {
            val scale = getDisplayMetrics(context).density
            // Adding 0.5 before truncation rounds to nearest: 25 px at density 2.0 gives 12.5 +
            // 0.5, returning 13.
            return (pxVal / scale + 0.5f).toInt()
        }

        fun getDisplayMetrics(context: Context): DisplayMetrics {
            return context.resources.displayMetrics
        }

        /**
         * 将px值转换为sp值，保证文字大小不变
         *
         * @param context 上下文对象
         *
         * @param pxVal px值
         */
        fun px2sp(context: Context, pxVal: Float): Int {
            // scaledDensity includes the user's font scale, so the result differs from px2dp when
            // that scale is not 1.
            return (pxVal / getDisplayMetrics(context).scaledDensity + 0.5f).toInt()
        }

        /**
         * 将sp值转换为px值，保证文字大小不变
         *
         * @param context 上下文对象
         *
         * @param spVal sp值
         */
        fun sp2px(context: Context, spVal: Float): Int {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, getDisplayMetrics(context)).toInt()
        }

}
