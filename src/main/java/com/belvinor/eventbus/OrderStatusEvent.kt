package com.belvinor.eventbus

/**
 * Posted when a pay page finishes, so the order status is queried.
 */
class OrderStatusEvent
