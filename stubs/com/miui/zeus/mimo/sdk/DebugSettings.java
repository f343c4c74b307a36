// Stands in for a missing part of the MiMo ad SDK: the stored debug switch. A plain stand-in kept in memory.
package com.miui.zeus.mimo.sdk;

public final class DebugSettings {
    private static volatile boolean debugEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }
}
