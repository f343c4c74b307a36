package com.belvinor.eventbus

/**
 * Posted when the channel's source lines changed, so the line list reloads.
 */
class PlayLineEvent
