package com.belvinor.eventbus

/**
 * Posted when the programme guides of the channel list should be refreshed.
 */
class UpdateYuGaoEvent
