package com.belvinor.eventbus

/**
 * The user reported a playback problem of the given error type (copyright, lost source ...).
 */
class PlayerFeedBackEvent(val type: Int)
