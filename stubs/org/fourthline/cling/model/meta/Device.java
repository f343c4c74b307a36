/*
 * Plain stand-in (kind 2) for Cling, the UPnP/DLNA library (org.fourthline.cling), which no
 * registry serves; it does no networking.
 * A device with its identity, details and services.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceType;

public abstract class Device<DI extends DeviceIdentity, D extends Device, S extends Service> {
    private final DI identity;
    private final DeviceDetails details;
    private final S[] services;

    protected Device(DI identity, DeviceDetails details, S[] services) {
        this.identity = identity;
        this.details = details;
        this.services = services;
        for (S service : services) {
            service.setDevice(this);
        }
    }

    public DI getIdentity() {
        return identity;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public S[] getServices() {
        return services;
    }

    /** The first service of that type (or a later version of it), or null. */
    public S findService(ServiceType serviceType) {
        for (S service : services) {
            if (service.getServiceType().implementsVersion(serviceType)) {
                return service;
            }
        }
        return null;
    }

    /** The friendly name, or the device's UDN when it has none. */
    public String getDisplayString() {
        if (details != null && details.getFriendlyName() != null) {
            return details.getFriendlyName();
        }
        return identity.getUdn().toString();
    }
}
