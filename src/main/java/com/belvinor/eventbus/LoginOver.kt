package com.belvinor.eventbus

/**
 * Posted when a login or phone binding has finished.
 */
class LoginOver
