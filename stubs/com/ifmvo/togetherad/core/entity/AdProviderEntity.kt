/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): a registered provider, its type
 * and the full class name of its BaseAdProvider subclass.
 */
package com.ifmvo.togetherad.core.entity

data class AdProviderEntity(val providerType: String, val classPath: String)
