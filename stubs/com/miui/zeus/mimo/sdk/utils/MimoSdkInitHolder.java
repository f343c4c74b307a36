// Stands in for a missing part of the MiMo ad SDK: its global settings. A plain stand-in kept in memory.
package com.miui.zeus.mimo.sdk.utils;

public final class MimoSdkInitHolder {
    private static volatile boolean debugOn;

    public static boolean isDebugOn() {
        return debugOn;
    }

    public static void setDebugOnSetting(boolean on) {
        debugOn = on;
    }

    public static boolean isStagingOn() {
        return false;
    }

    public static String getVersionName() {
        return "";
    }
}
