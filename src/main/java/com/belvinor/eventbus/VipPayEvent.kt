package com.belvinor.eventbus

/**
 * Posted when the VIP state may have changed (paid, logged in or out).
 */
class VipPayEvent
