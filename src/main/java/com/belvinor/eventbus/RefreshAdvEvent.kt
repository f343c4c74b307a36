package com.belvinor.eventbus

/**
 * Posted when ad settings changed, so ad slots are refreshed.
 */
class RefreshAdvEvent
