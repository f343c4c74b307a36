package com.belvinor.eventbus

/**
 * Posted when another channel starts, so the programme guide follows it.
 */
class PlayNoticeEvent
