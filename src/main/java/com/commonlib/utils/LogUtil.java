/*
 * Wraps android.util.Log with info, debug and error helpers. Each one passes the message through
 * String.valueOf, so a null message is logged as the text "null".
 */
package com.commonlib.utils;

import android.util.Log;

/**
 * Static front for android.util.Log. The one-argument forms log under a common tag.
 */
public class LogUtil {
    /**
     * The tag used by the one-argument forms; d has only that form.
     */
    private static final String TAG = "LogUtil";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
