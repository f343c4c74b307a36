package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Transforms a white 100 by 50 bitmap with a requested output of 200 by 100 and expects a result
 * 100 wide. The border must follow the rounded bitmap, not the requested size. Native graphics
 * mode makes getPixel return what was drawn, so the middle pixels of the right and bottom edges
 * must be red.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoundedBorderTransformationTest {
    @Test
    public void borderFollowsTheRoundedBitmapWhenTheOutputSizeDiffers() {
        Bitmap source = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.WHITE);
        Bitmap result = new RoundedBorderTransformation(8, 4, Color.RED)
                .transform(new BitmapPoolAdapter(), source, 200, 100);
        assertEquals(100, result.getWidth());
        assertEquals(Color.RED, result.getPixel(99, 25));
        assertEquals(Color.RED, result.getPixel(50, 49));
    }
}
