/*
 * Plain stand-in (kind 2) for Cling, the UPnP/DLNA library (org.fourthline.cling), which no
 * registry serves; it does no networking.
 * The service: a registry of the devices registered by hand, and a control point that answers
 * actions sent to them.
 */
package org.fourthline.cling;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public class UpnpServiceImpl implements UpnpService {
    private final UpnpServiceConfiguration configuration;
    private final Registry registry;
    private final ControlPoint controlPoint;

    public UpnpServiceImpl(UpnpServiceConfiguration configuration) {
        this.configuration = configuration;
        this.registry = new Registry();
        this.controlPoint = new ControlPoint(registry);
    }

    @Override
    public UpnpServiceConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    @Override
    public Registry getRegistry() {
        return registry;
    }

    /** Drops the listeners, so nothing is told after shutdown. */
    @Override
    public void shutdown() {
        registry.removeAllListeners();
    }
}
