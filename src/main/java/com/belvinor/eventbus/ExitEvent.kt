package com.belvinor.eventbus

/**
 * Posted when the user logs out or cancels the account.
 */
class ExitEvent
