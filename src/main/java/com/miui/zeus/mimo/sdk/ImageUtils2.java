/*
 * Two static image and layout helpers: decode options that use the 16-bit RGB_565 format, with
 * extra downsampling on old API levels, and a dp-to-pixel conversion based on the display density.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class ImageUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BitmapFactory.Options createDecodeOptions() {
        // When PatchProxy reports the call as supported, its result is returned instead of running
        // the body; dpToPx uses the same guard.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2871, new Class[0], BitmapFactory.Options.class);
        if (patchProxyResult.isSupported) {
            return (BitmapFactory.Options) patchProxyResult.result;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // On API level 19 and below the decode is also downsampled by 2, giving half the width and
        // height, a quarter of the pixels.
        if (Build.VERSION.SDK_INT <= 19) {
            options.inSampleSize = 2;
        }
        return options;
    }

    public static int dpToPx(Context context, int i) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, new Integer(i)}, null, changeQuickRedirect, true, 2872, new Class[]{Context.class, Integer.TYPE}, Integer.TYPE);
        // Multiplies density by dp and rounds to the nearest int; e.g. density 2.75 with 10 dp
        // gives 27.5, rounded to 28.
        return patchProxyResult.isSupported ? ((Integer) patchProxyResult.result).intValue() : Math.round(context.getResources().getDisplayMetrics().density * i);
    }
}
