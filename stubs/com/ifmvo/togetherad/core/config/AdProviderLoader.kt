/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): creates the provider registered
 * for a type from its class name (reflection) and keeps one instance per type.
 */
package com.ifmvo.togetherad.core.config

import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.provider.BaseAdProvider
import com.ifmvo.togetherad.core.utils.loge

object AdProviderLoader {

    private val instances = HashMap<String, BaseAdProvider>()

    /**
     * Returns null when no provider is registered for the type or its class cannot be created
     * (not on the class path, not a BaseAdProvider, no no-argument constructor).
     */
    @Synchronized
    fun loadAdProvider(adProviderType: String): BaseAdProvider? {
        val entity = TogetherAd.mProviders[adProviderType] ?: return null
        instances[adProviderType]?.let { if (it.javaClass.name == entity.classPath) return it }
        val provider = try {
            Class.forName(entity.classPath).getDeclaredConstructor().newInstance() as? BaseAdProvider
        } catch (e: Throwable) {
            loge("$adProviderType: cannot create ${entity.classPath}: $e")
            null
        } ?: return null
        instances[adProviderType] = provider
        return provider
    }
}
