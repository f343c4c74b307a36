/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): native express (template) ad
 * listener. Java interface with default (empty) methods, so that Java and Kotlin callers override
 * only what they need, with either nullability.
 */
package com.ifmvo.togetherad.core.listener;

import java.util.List;

public interface NativeExpressListener extends BaseListener {
    default void onAdLoaded(String providerType, List<Object> adList) {
    }

    default void onAdClicked(String providerType, Object adObject) {
    }

    default void onAdShow(String providerType, Object adObject) {
    }

    default void onAdRenderSuccess(String providerType, Object adObject) {
    }

    default void onAdRenderFail(String providerType, Object adObject) {
    }

    default void onAdClosed(String providerType, Object adObject) {
    }
}
