/*
 * Reads pixel sizes from display metrics: the plain getters use the resources' metrics, while the
 * real getters fill a new DisplayMetrics from the default display through realMetrics.
 */
package com.belvinor.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes in pixels. The "real" sizes include the system bars; the others are the app's
 * display area.
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenRealWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    public static int getScreenRealHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    private static DisplayMetrics realMetrics(Context context) {
        // A new object on each call, so callers may change the result without touching the shared
        // metrics.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            // Without a window manager the real sizes fall back to the app area, matching
            // getScreenWidth and getScreenHeight.
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }
}
