/*
 * A Glide bitmap transformation that rounds a bitmap's corners with a given radius and can draw a
 * solid rounded border over the result. Glide caches transformed images by key. For that reason
 * equals, hashCode and updateDiskCacheKey all derive from the same three fields, so instances with
 * equal radius, stroke width and colour share cache entries.
 */
package com.miui.zeus.mimo.sdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

import mimo_1011.strings.codec.StringDecoder;

public class RoundedBorderTransformation extends BitmapTransformation {
  public static ChangeQuickRedirect changeQuickRedirect;

  private static final String ID = StringDecoder.decode(new byte[]{}, "");
  /**
   * Written first into the disk cache key, ahead of the field values; it is encoded with the
   * CHARSET constant Glide's Key interface provides.
   */
  private static final byte[] ID_BYTES = StringDecoder.decode(new byte[]{}, "").getBytes(CHARSET);

  /**
   * Corner radius in pixels, used both to round the bitmap and for the border's corner arcs. The
   * three fields are assigned only in the constructor, which keeps the cache key and hash stable.
   */
  private int radius;
  private int strokeWidth;
  private int strokeColor;

  public RoundedBorderTransformation(int radius, int strokeWidth, int strokeColor) {
    this.radius = radius;
    this.strokeWidth = strokeWidth;
    this.strokeColor = strokeColor;
  }

  @Override
  public boolean equals(Object o) {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{o},
            this,
            changeQuickRedirect,
            false,
            2881,
            new Class[]{Object.class},
            Boolean.TYPE);
    if (proxy.isSupported) {
      return (Boolean) proxy.result;
    }
    // Same reference short-circuits; a different class, including a subclass, never compares
    // equal.
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RoundedBorderTransformation that = (RoundedBorderTransformation) o;
    return radius == that.radius && strokeWidth == that.strokeWidth && strokeColor == that.strokeColor;
  }

  /**
   * Combines the fields as a base-31 polynomial matching equals; e.g. radius 8, strokeWidth 2 and
   * strokeColor 0 give (8*31+2)*31+0 = 7750.
   */
  @Override
  public int hashCode() {
    int result = radius;
    result = 31 * result + strokeWidth;
    result = 31 * result + strokeColor;
    return result;
  }

  /**
   * Rounds the corners with TransformationUtils.roundedCorners, then strokes a rounded rectangle
   * on the bitmap's full bounds when strokeWidth is positive. Android centres a stroke on its
   * path, so only the inner half of the border lands inside the bitmap; a width of 4 shows 2
   * pixels.
   */
  @Override
  public Bitmap transform(
      BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{pool, toTransform, outWidth, outHeight},
            this,
            changeQuickRedirect,
            false,
            2880,
            new Class[]{BitmapPool.class, Bitmap.class, int.class, int.class},
            Bitmap.class);
    if (proxy.isSupported) {
      return (Bitmap) proxy.result;
    }
    Bitmap bitmap = TransformationUtils.roundedCorners(pool, toTransform, radius);
    // Falls back to a blank ARGB_8888 bitmap of the requested output size, so the border is still
    // drawn on something.
    if (bitmap == null) {
      bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
    }
    Canvas canvas = new Canvas(bitmap);
    if (strokeWidth > 0) {
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setStyle(Paint.Style.STROKE);
      paint.setColor(strokeColor);
      paint.setStrokeWidth(strokeWidth);
      RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
      canvas.drawRoundRect(rectF, radius, radius, paint);
    }
    return bitmap;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    PatchProxyResult proxy =
        PatchProxy.proxy(
            new Object[]{messageDigest},
            this,
            changeQuickRedirect,
            false,
            2882,
            new Class[]{MessageDigest.class},
            Void.TYPE);
    if (proxy.isSupported) {
      return;
    }
    messageDigest.update(ID_BYTES);

    // Twelve bytes hold the three ints in ByteBuffer's default big-endian order; e.g. radius 8,
    // strokeWidth 2 and strokeColor 0xFFFFFFFF yield 00 00 00 08, 00 00 00 02, FF FF FF FF.
    byte[] radiusData = ByteBuffer.allocate(12).putInt(radius).putInt(strokeWidth).putInt(strokeColor).array();
    messageDigest.update(radiusData);
  }
}
