// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: its device checks.
// A plain stand-in: analytics is not rebuilt, so it always counts as restricted, and device
// details come from android.os.Build and Locale.
package com.xiaomi.onetrack.util;

import android.os.Build;

import java.util.Locale;

public final class CheckUtils {
    public static boolean isRestricted(String tag) {
        return true;
    }

    public static boolean isBlocked(String tag) {
        return true;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static boolean isInternationalBuild() {
        return false;
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }
}
