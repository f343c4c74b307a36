/*
 * Stand-in for the TogetherAd core (com.ifmvo.togetherad.core): the dispatch modes. Priority: the
 * provider with the highest ratio first; Random: a random pick weighted by ratio.
 */
package com.ifmvo.togetherad.core

enum class DispatchType { Priority, Random }
