package com.belvinor.eventbus

/**
 * Posted after login/logout so the recommend page reloads.
 */
class RecommendEvent
