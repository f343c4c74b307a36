package com.belvinor.eventbus

/**
 * Posted when the next programme of the guide should play.
 */
class NextNoticeEvent
