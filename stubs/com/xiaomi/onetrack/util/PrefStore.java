// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: its stored settings. A plain stand-in kept in memory.
package com.xiaomi.onetrack.util;

public final class PrefStore {
    private static String configJson;
    private static String configTag;
    private static long configExpireTime;
    private static String cachedConfig;
    private static long lastUpdateTime;
    private static long eventTime;

    public static synchronized String getConfigJson() {
        return configJson;
    }

    public static synchronized void saveConfigJson(String json) {
        configJson = json;
    }

    public static synchronized void saveConfigTag(String tag) {
        configTag = tag;
    }

    public static synchronized long getConfigExpireTime() {
        return configExpireTime;
    }

    public static synchronized void setConfigExpireTime(long time) {
        configExpireTime = time;
    }

    public static synchronized String getCachedConfig() {
        return cachedConfig;
    }

    public static synchronized void setCachedConfig(String config) {
        cachedConfig = config;
    }

    public static synchronized void setLastUpdateTime(long time) {
        lastUpdateTime = time;
    }

    public static synchronized void saveEventTime(long time) {
        eventTime = time;
    }
}
