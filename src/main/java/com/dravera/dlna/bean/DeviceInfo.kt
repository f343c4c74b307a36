package com.dravera.dlna.bean

import org.fourthline.cling.model.meta.Device

/**
 * One renderer found on the network, as listed to the user and handed to DLNAPlayer.connectDevice.
 */
class DeviceInfo(var device: Device<*, *, *>? = null)
