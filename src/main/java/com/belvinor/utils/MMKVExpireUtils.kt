/*
 * Stores a deadline two days ahead under the key plus "_expiration" in the default MMKV, and later
 * reports whether that deadline has passed.
 */
package com.belvinor.utils

import com.tencent.mmkv.MMKV

object MMKVExpireUtils {

    private val mmkv = MMKV.defaultMMKV()
    private const val EXPIRE_MILLIS = 2 * 24 * 60 * 60 * 1000 // Two days in milliseconds

    // Encode
    fun encode(key: String) {
        val currentTime = System.currentTimeMillis()
        val expirationTime = currentTime + (EXPIRE_MILLIS)
        mmkv.encode("${key}_expiration", expirationTime)
    }

    // Decode
    fun decode(key: String): Boolean {
        val currentTime = System.currentTimeMillis()
        // A key that was never encoded defaults to now, so it counts as expired.
        val expirationTime: Long = mmkv.decodeLong("${key}_expiration", currentTime)
        return currentTime >= expirationTime
    }

}
