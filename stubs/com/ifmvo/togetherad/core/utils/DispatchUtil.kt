/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): picks the provider type to request
 * from a ratio map (type -> weight), as TogetherAd.dispatchType says. Types with a weight of 0 or
 * less are never picked.
 */
package com.ifmvo.togetherad.core.utils

import com.ifmvo.togetherad.core.DispatchType
import com.ifmvo.togetherad.core.TogetherAd
import kotlin.random.Random

object DispatchUtil {

    /**
     * Priority: the type with the highest weight (the first one on a tie). Random: each type with
     * the chance weight / sum of weights. Null when no type has a positive weight.
     */
    fun getAdProvider(alias: String, ratioMap: Map<String, Int>): String? {
        val candidates = ratioMap.filter { it.value > 0 }
        if (candidates.isEmpty()) {
            logi("$alias: no provider left to dispatch")
            return null
        }
        val picked = when (TogetherAd.dispatchType) {
            DispatchType.Priority -> candidates.maxByOrNull { it.value }!!.key
            DispatchType.Random -> {
                var r = Random.nextLong(candidates.values.sumOf { it.toLong() })
                var key = candidates.keys.last()
                for ((type, weight) in candidates) {
                    if (r < weight) {
                        key = type
                        break
                    }
                    r -= weight
                }
                key
            }
        }
        logi("$alias: dispatched to $picked")
        return picked
    }
}
