// Stands in for a missing part of the MiMo ad SDK: ad info handed to the landing page. A plain stand-in kept in memory.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AdInfoCache {
    private static final Map<String, BaseAdInfo> CACHE = new ConcurrentHashMap<>();

    public static void put(String key, BaseAdInfo adInfo) {
        CACHE.put(key, adInfo);
    }
}
