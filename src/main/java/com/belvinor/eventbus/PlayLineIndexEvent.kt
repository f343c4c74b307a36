package com.belvinor.eventbus

/**
 * Posted when the current source line changed, so the line list marks it.
 */
class PlayLineIndexEvent
