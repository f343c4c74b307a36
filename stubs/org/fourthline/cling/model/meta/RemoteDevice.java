/*
 * Plain stand-in (kind 2) for Cling, the UPnP/DLNA library (org.fourthline.cling), which no
 * registry serves; it does no networking.
 * A device on the network, e.g. a TV renderer. Here it is registered by hand (a test, or the
 * start command of AndroidUpnpServiceImpl).
 */
package org.fourthline.cling.model.meta;

public class RemoteDevice extends Device<DeviceIdentity, RemoteDevice, RemoteService> {
    public RemoteDevice(DeviceIdentity identity, DeviceDetails details, RemoteService... services) {
        super(identity, details, services);
    }
}
