/*
 * Picks a name: PACKAGE_NAME when a boolean flag read by reflection is true and a package of that
 * name is installed, otherwise DEFAULT_NAME. Package lookups go through getPackageInfoSafe(),
 * which turns any exception into null.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import mimo_1011.strings.codec.StringDecoder;

public class PackageUtils {
    public static final String DEFAULT_NAME;
    public static final String PACKAGE_NAME;

    static {
        byte[] encodedDefaultName = new byte[]{};
        DEFAULT_NAME = StringDecoder.decode(encodedDefaultName, "");
        byte[] encodedPackageName = new byte[]{};
        PACKAGE_NAME = StringDecoder.decode(encodedPackageName, "");
    }

    private PackageUtils() {
    }

    public static String resolveName(Context context) {
        // The flag is checked first, so the package manager is queried only when the flag is on.
        return (isFlagEnabled() && isInstalled(context, PACKAGE_NAME)) ? PACKAGE_NAME : DEFAULT_NAME;
    }

    private static boolean isInstalled(Context context, String str) {
        PackageInfo packageInfoSafe = getPackageInfoSafe(context, str, 0);
        // A package counts as installed only when both its PackageInfo and its applicationInfo are
        // present.
        return (packageInfoSafe == null || packageInfoSafe.applicationInfo == null) ? false : true;
    }

    public static PackageInfo getPackageInfoSafe(Context context, String str, int i) {
        try {
            return context.getPackageManager().getPackageInfo(str, i);
        } catch (Exception e) {
            // Catches every Exception, including the NameNotFoundException thrown for a package
            // that isn't installed, so callers must handle null.
            return null;
        }
    }

    // Reads a static boolean field by reflection; false when it is missing or not a Boolean.
    private static boolean isFlagEnabled() {
        try {
            Object obj = Class.forName(StringDecoder.decode(new byte[]{}, "")).getField(StringDecoder.decode(new byte[]{}, "")).get(null);
            if (obj instanceof Boolean) {
                return ((Boolean) obj).booleanValue();
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
