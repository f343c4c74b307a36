/*
 * Wraps the default MMKV store with typed put and get helpers; every call is skipped, and the
 * nullable getters return null, when the mmkv field is null.
 */
package com.belvinor.utils

import android.os.Parcelable
import com.tencent.mmkv.MMKV

object MMKVUtils {


    var mmkv: MMKV? = MMKV.defaultMMKV()

    fun encode(key:String, value: Any?) {
        // Only these seven types are stored; null or any other type is ignored without error,
        // while a value whose static type is Parcelable or Set<String> resolves to the overloads
        // below at compile time.
        when(value) {
            is String -> mmkv?.encode(key, value)
            is Float -> mmkv?.encode(key, value)
            is Boolean -> mmkv?.encode(key, value)
            is Int -> mmkv?.encode(key, value)
            is Long -> mmkv?.encode(key, value)
            is Double -> mmkv?.encode(key, value)
            is ByteArray -> mmkv?.encode(key, value)
            else -> {}
        }
    }

    fun<T: Parcelable> encode(key:String, t: T?) {
        t?: return
        mmkv?.encode(key, t)
    }

    fun encode(key:String, sets:Set<String>?) {
        sets?: return
        mmkv?.encode(key, sets)
    }

    fun decodeInt(key:String): Int? {
        // Missing keys give the default 0; null comes back only when mmkv itself is null.
        return mmkv?.decodeInt(key, 0)
    }

    fun decodeDouble(key:String): Double? {
        return mmkv?.decodeDouble(key, 0.0)
    }

    fun decodeLong(key:String): Long? {
        return mmkv?.decodeLong(key, 0)
    }

    fun decodeBoolean(key:String): Boolean {
        // Unlike the numeric getters, this and decodeString fold a null store into false or an
        // empty string.
        return mmkv?.decodeBool(key, false)?:false
    }

    fun decodeFloat(key: String): Float? {
        return mmkv?.decodeFloat(key, 0f)
    }

    fun decodeByteArray(key: String): ByteArray? {
        return mmkv?.decodeBytes(key)
    }

    fun decodeString(key:String): String {
        return mmkv?.decodeString(key, "")?:""
    }

    fun<T: Parcelable> decodeParcelable(key:String, tClass: Class<T>) :T? {
        return mmkv?.decodeParcelable(key, tClass)
    }

    fun decodeStringSet(key: String): Set<String>? {
        return mmkv?.decodeStringSet(key, setOf())
    }

    fun removeKey(key: String) {
        mmkv?.removeValueForKey(key)
    }

    fun clearAll() {
        mmkv?.clearAll()
    }

}
