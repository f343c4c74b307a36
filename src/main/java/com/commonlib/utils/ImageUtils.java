package com.commonlib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;

/**
 * Image loading through Glide. The "Default" variants show the given drawable while loading and
 * when the load fails or the address is empty.
 */
public class ImageUtils {

    public static void showImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void showImageDefault(Context context, ImageView imageView, int defaultRes) {
        Glide.with(context).load(defaultRes).into(imageView);
    }

    public static void showImageDefault(Context context, ImageView imageView, String url, int defaultRes) {
        Glide.with(context).load(url)
                .placeholder(defaultRes)
                .error(defaultRes)
                .fallback(defaultRes)
                .into(imageView);
    }

    /** Loads without touching the memory or disk cache, for pictures that change at one address. */
    public static void showImageDefaultNoCache(Context context, ImageView imageView, String url, int defaultRes) {
        Glide.with(context).load(url)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(defaultRes)
                .error(defaultRes)
                .fallback(defaultRes)
                .into(imageView);
    }

    /**
     * Centre-cropped with corners rounded by {@code radiusDp} dp; a radius of at least half the
     * view's side gives a circle. The drawable stands in when the load fails.
     */
    public static void showImageCustomRound(Context context, ImageView imageView, String url, int defaultRes, int radiusDp) {
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new RoundedCorners(roundingRadius(context, radiusDp)))
                .error(defaultRes)
                .fallback(defaultRes)
                .into(imageView);
    }

    /** As {@link #showImageCustomRound}, and the drawable also shows while loading. */
    public static void showImageCustomRoundDefault(Context context, ImageView imageView, String url, int defaultRes, int radiusDp) {
        Glide.with(context).load(url)
                .transform(new CenterCrop(), new RoundedCorners(roundingRadius(context, radiusDp)))
                .placeholder(defaultRes)
                .error(defaultRes)
                .fallback(defaultRes)
                .into(imageView);
    }

    /** Delivers the picture as a bitmap to the target; the drawable is offered on failure. */
    public static void showTarget(Context context, CustomTarget<Bitmap> target, String url, int defaultRes) {
        Glide.with(context).asBitmap().load(url)
                .error(defaultRes)
                .fallback(defaultRes)
                .into(target);
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private static int roundingRadius(Context context, int radiusDp) {
        // RoundedCorners rejects a radius of 0.
        return Math.max(1, dip2px(context, radiusDp));
    }
}
