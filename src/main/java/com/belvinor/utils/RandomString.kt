/*
 * Builds a string of the given length, each character drawn from the 62 letters and digits by the
 * supplied Random.
 */
package com.belvinor.utils

import java.util.Random

object RandomString {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

    fun generateString(random: Random, length: Int): String {
        fun getCharAtIndex(x: Int) = CHARS[x]

        return String(CharArray(length) { getCharAtIndex(random.nextInt(CHARS.length)) })
    }
}
