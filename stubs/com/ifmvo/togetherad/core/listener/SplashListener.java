/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): splash ad listener. Java interface
 * with default (empty) methods, so that Java and Kotlin callers override only what they need, with
 * either nullability.
 */
package com.ifmvo.togetherad.core.listener;

public interface SplashListener extends BaseListener {
    default void onAdLoaded(String providerType) {
    }

    default void onAdExposure(String providerType) {
    }

    default void onAdClicked(String providerType) {
    }

    default void onAdDismissed(String providerType) {
    }
}
