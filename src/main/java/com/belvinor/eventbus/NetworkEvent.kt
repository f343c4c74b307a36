package com.belvinor.eventbus

/**
 * Posted when the network speed check sees a weak network.
 */
class NetworkEvent
