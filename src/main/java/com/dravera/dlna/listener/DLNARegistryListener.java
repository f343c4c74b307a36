package com.dravera.dlna.listener;

import com.dravera.dlna.bean.DeviceInfo;

import java.util.List;

/**
 * Registered with DLNAManager; told the renderers now known (a new list each time) when one is
 * found or lost, when it registers and when a search starts. It may be told off the main thread.
 */
public abstract class DLNARegistryListener {
    public abstract void onDeviceChanged(List<DeviceInfo> deviceInfoList);
}
