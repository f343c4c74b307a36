// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: the config keys registered for update.
// A plain stand-in: no key is ever registered.
package com.xiaomi.onetrack.config;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigCache {
    private static final Map<String, Boolean> PENDING = new ConcurrentHashMap<>();
    private static Handler handler;

    public static Map<String, Boolean> getPendingMap() {
        return PENDING;
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static boolean isRegistered(String key) {
        return false;
    }
}
