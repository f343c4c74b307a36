package com.belvinor.eventbus

/**
 * Posted to stop the background audio playback.
 */
class StopMediaEvent
