/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): events of a shown native ad view.
 * Java interface with default (empty) methods, so that Java and Kotlin callers override only what
 * they need, with either nullability.
 */
package com.ifmvo.togetherad.core.listener;

public interface NativeViewListener {
    default void onAdExposed(String providerType) {
    }

    default void onAdClicked(String providerType) {
    }
}
