package com.dravera.dlna.listener;

import org.fourthline.cling.android.AndroidUpnpService;

/**
 * Told when DLNAManager's binding to the UPnP browser service is made (with the service, from
 * which a DLNAPlayer can be built) and when the service goes away.
 */
public interface DLNAStateCallback {
    void onConnected(AndroidUpnpService upnpService);

    void onDisconnected();
}
