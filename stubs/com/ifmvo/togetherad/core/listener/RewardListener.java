/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): reward video listener (only passed
 * to providers here). Java interface with default (empty) methods, so that Java and Kotlin callers
 * override only what they need, with either nullability.
 */
package com.ifmvo.togetherad.core.listener;

public interface RewardListener extends BaseListener {
}
