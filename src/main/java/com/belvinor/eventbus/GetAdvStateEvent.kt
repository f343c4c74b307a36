package com.belvinor.eventbus

/**
 * Posted after login state changes so the ad state is fetched again.
 */
class GetAdvStateEvent
