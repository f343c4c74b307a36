package com.miui.zeus.mimo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Writes a ViewStyle with a stroke color, a text color and the enabled flag set into a Parcel,
 * reads it back through CREATOR, and checks that all three values survive.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewStyleTest {
    @Test
    public void strokeColorTextColorAndEnabledSurviveAParcel() {
        ViewStyle style = new ViewStyle();
        style.strokeColor = 0xFF112233;
        style.textColor = 0xFF445566;
        style.enabled = true;
        Parcel parcel = Parcel.obtain();
        style.writeToParcel(parcel, 0);
        // Rewinds to the start so CREATOR reads what was just written rather than past its end.
        parcel.setDataPosition(0);
        ViewStyle copy = ViewStyle.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(0xFF112233, copy.strokeColor);
        assertEquals(0xFF445566, copy.textColor);
        assertTrue(copy.enabled);
    }
}
