/*
 * Plain stand-in (kind 2) for Cling, the UPnP/DLNA library (org.fourthline.cling), which no
 * registry serves; it does no networking.
 * Holds the devices registered by hand (nothing is discovered) and tells the listeners, on the
 * caller's thread, when one is added or removed. A device whose UDN is already registered is not
 * added again.
 */
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.ServiceType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {
    private final List<RemoteDevice> devices = new CopyOnWriteArrayList<>();
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(RegistryListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public void addDevice(RemoteDevice device) {
        synchronized (devices) {
            for (RemoteDevice d : devices) {
                if (d.getIdentity().getUdn().equals(device.getIdentity().getUdn())) {
                    return;
                }
            }
            devices.add(device);
        }
        for (RegistryListener listener : listeners) {
            listener.remoteDeviceAdded(this, device);
        }
    }

    public boolean removeDevice(RemoteDevice device) {
        if (!devices.remove(device)) {
            return false;
        }
        for (RegistryListener listener : listeners) {
            listener.remoteDeviceRemoved(this, device);
        }
        return true;
    }

    public Collection<Device> getDevices() {
        return new ArrayList<>(devices);
    }

    /** The devices that have a service of that type. */
    public Collection<Device> getDevices(ServiceType serviceType) {
        List<Device> found = new ArrayList<>();
        for (RemoteDevice device : devices) {
            if (device.findService(serviceType) != null) {
                found.add(device);
            }
        }
        return found;
    }
}
