package com.belvinor.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {

    /**
     * Width of the screen (the app's window) in dp.
     */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / metrics.density;
    }
}
