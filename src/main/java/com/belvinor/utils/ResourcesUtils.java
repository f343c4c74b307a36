/*
 * Resolves color and drawable resource ids through ContextCompat, so callers need no Android
 * version checks of their own.
 */
package com.belvinor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

public class ResourcesUtils {

    /**
     * Returns the resolved ARGB color value, not the resource id.
     */
    public static int getColor(Context context, @ColorRes int id) {
        return ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
