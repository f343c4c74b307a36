/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): the extension form `"...".loge()`.
 * Kept in its own file: on the JVM it would clash with loge(String, String) of Log.kt.
 */
package com.ifmvo.togetherad.core.utils

fun String.loge(tag: String = TOGETHER_AD_TAG) = loge(this, tag)
