package com.commonlib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Version code and name come from the package; the distribution channel and the statistics number
 * (the market the package was built for) come from the manifest's application meta-data
 * {@value #META_CHANNEL} and {@value #META_STATISTICS_NO}.
 */
public class AppVersionUtil {
    public static final String META_CHANNEL = "CHANNEL";
    public static final String META_STATISTICS_NO = "STATISTICS_NO";

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The channel name, or "" when the manifest names none. */
    public static String getChannel(Context context) {
        Bundle metaData = metaData(context);
        if (metaData == null) {
            return "";
        }
        Object value = metaData.get(META_CHANNEL);
        return value == null ? "" : String.valueOf(value);
    }

    /** The statistics number, or 0 when the manifest gives none. */
    public static int getStatisticsNo(Context context) {
        Bundle metaData = metaData(context);
        if (metaData == null) {
            return 0;
        }
        Object value = metaData.get(META_STATISTICS_NO);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
