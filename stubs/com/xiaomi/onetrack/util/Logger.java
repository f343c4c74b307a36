// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: its logger. A plain stand-in over android.util.Log, silent unless debug is on.
package com.xiaomi.onetrack.util;

import android.util.Log;

public final class Logger {
    public static boolean enabled;
    public static boolean debugEnabled;
    public static boolean debugMode;

    public static String formatTag(String tag) {
        return tag == null ? "" : tag;
    }

    public static void log(String tag, String message) {
        if (enabled) {
            Log.d(formatTag(tag), String.valueOf(message));
        }
    }

    public static void debug(String tag, String message) {
        if (debugEnabled) {
            Log.d(formatTag(tag), String.valueOf(message));
        }
    }

    public static void debug(String tag, String message, Throwable t) {
        if (debugEnabled) {
            Log.d(formatTag(tag), String.valueOf(message), t);
        }
    }

    public static void warn(String tag, String message) {
        Log.w(formatTag(tag), String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(formatTag(tag), String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(formatTag(tag), String.valueOf(message), t);
    }

    public static void logError(String tag, String message) {
        error(tag, message);
    }

    public static void logException(String tag, String message, Throwable t) {
        error(tag, message, t);
    }
}
