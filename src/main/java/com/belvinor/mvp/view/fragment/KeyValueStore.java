/*
 * Static helpers over the default MMKV instance for the fragments in this package. Each call
 * fetches the default instance again, and nothing is cached here.
 */
package com.belvinor.mvp.view.fragment;

import android.os.Parcelable;

import com.tencent.mmkv.MMKV;

import java.util.Set;

/**
 * 列表页共用的键值缓存：读写 MMKV 默认实例
 */
final class KeyValueStore {

    /**
     * Private constructor: only the static methods are used.
     */
    private KeyValueStore() {
    }

    private static MMKV store() {
        return MMKV.defaultMMKV();
    }

    static String decodeString(String key, String defaultValue) {
        return store().decodeString(key, defaultValue);
    }

    static boolean decodeBool(String key, boolean defaultValue) {
        return store().decodeBool(key, defaultValue);
    }

    static Set<String> decodeStringSet(String key) {
        // Has no default parameter, unlike the other readers here.
        return store().decodeStringSet(key);
    }

    static <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        return store().decodeParcelable(key, tClass);
    }

    static boolean encode(String key, Parcelable value) {
        return store().encode(key, value);
    }
}
