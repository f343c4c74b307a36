/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): native (self-rendered) ad list
 * listener; onAdLoaded gets the alias and the ads. Java interface with default (empty) methods, so
 * that Java and Kotlin callers override only what they need, with either nullability.
 */
package com.ifmvo.togetherad.core.listener;

import java.util.List;

public interface NativeListener extends BaseListener {
    default void onAdLoaded(String providerType, String alias, List<Object> adList) {
    }
}
