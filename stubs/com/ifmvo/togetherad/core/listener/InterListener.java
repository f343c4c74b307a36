/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): interstitial ad listener. Java
 * interface with default (empty) methods, so that Java and Kotlin callers override only what they
 * need, with either nullability.
 */
package com.ifmvo.togetherad.core.listener;

public interface InterListener extends BaseListener {
    default void onAdLoaded(String providerType) {
    }

    default void onAdExpose(String providerType) {
    }

    default void onAdClicked(String providerType) {
    }

    default void onAdClose(String providerType) {
    }
}
