/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): callbacks common to the ad
 * listeners; BaseHelper's timeout reports onAdFailedAll here. Java interface with default (empty)
 * methods, so that Java and Kotlin callers override only what they need, with either nullability.
 */
package com.ifmvo.togetherad.core.listener;

public interface BaseListener {
    default void onAdStartRequest(String providerType) {
    }

    default void onAdFailed(String providerType, String failedMsg) {
    }

    /** No provider is left, or the helper's time ran out. */
    default void onAdFailedAll(String failedMsg) {
    }
}
