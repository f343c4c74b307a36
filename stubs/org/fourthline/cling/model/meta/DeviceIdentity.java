/*
 * Plain stand-in (kind 2) for Cling, the UPnP/DLNA library (org.fourthline.cling), which no
 * registry serves; it does no networking.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.UDN;

public class DeviceIdentity {
    private final UDN udn;

    public DeviceIdentity(UDN udn) {
        this.udn = udn;
    }

    public UDN getUdn() {
        return udn;
    }
}
