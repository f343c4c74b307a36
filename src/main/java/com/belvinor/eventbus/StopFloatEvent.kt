package com.belvinor.eventbus

/**
 * Posted to close the floating player window.
 */
class StopFloatEvent
