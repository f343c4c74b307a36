package com.belvinor.eventbus

/**
 * Asks to cast the stream at url to a DLNA device.
 */
class DLNAEvent(val url: String)
