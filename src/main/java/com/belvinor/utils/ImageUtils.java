package com.belvinor.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;

/**
 * Image loading for the ad views and banners (Glide), and a dp converter.
 */
public class ImageUtils {

    /**
     * Loads the URL into the view. Nothing is loaded for a null URL or a destroyed activity,
     * which Glide would refuse.
     */
    public static void showImage(Context context, ImageView imageView, String url) {
        if (url == null || isDestroyed(context)) {
            return;
        }
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Like {@link #showImage}, with a placeholder shown while loading and on failure.
     */
    public static void showImageDefault(Context context, ImageView imageView, String url, @DrawableRes int defaultRes) {
        if (isDestroyed(context)) {
            return;
        }
        Glide.with(context).load(url).placeholder(defaultRes).error(defaultRes).into(imageView);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private static boolean isDestroyed(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return context == null;
    }
}
