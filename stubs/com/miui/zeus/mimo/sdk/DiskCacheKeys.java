// Stands in for a missing part of the MiMo ad SDK: cache key hashing. A plain stand-in.
package com.miui.zeus.mimo.sdk;

public final class DiskCacheKeys {
    public static String hash(String key) {
        return Integer.toHexString(String.valueOf(key).hashCode());
    }
}
