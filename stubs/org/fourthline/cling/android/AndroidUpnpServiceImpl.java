/*
 * Plain stand-in (kind 2) for Cling, the UPnP/DLNA library (org.fourthline.cling), which no
 * registry serves; it does no networking.
 * An Android service whose binder is the AndroidUpnpService. A start command can register a
 * renderer: EXTRA_FRIENDLY_NAME (and optionally EXTRA_UDN) adds a device with AVTransport and
 * RenderingControl services to the registry (stand-in only; there is no network search).
 */
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.UpnpServiceConfiguration;
import org.fourthline.cling.UpnpServiceImpl;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.RemoteService;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.registry.Registry;

import java.util.UUID;

public class AndroidUpnpServiceImpl extends Service {
    public static final String EXTRA_FRIENDLY_NAME = "friendlyName";
    public static final String EXTRA_UDN = "udn";

    protected UpnpService upnpService;
    protected Binder binder = new Binder();

    @Override
    public void onCreate() {
        super.onCreate();
        upnpService = new UpnpServiceImpl(createConfiguration());
    }

    protected UpnpServiceConfiguration createConfiguration() {
        return new AndroidUpnpServiceConfiguration();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Cling's own service reads no such extras and finds renderers only by network search.
        String name = intent == null ? null : intent.getStringExtra(EXTRA_FRIENDLY_NAME);
        if (name != null) {
            String udn = intent.getStringExtra(EXTRA_UDN);
            upnpService.getRegistry().addDevice(new RemoteDevice(
                    new DeviceIdentity(new UDN(udn != null ? udn : UUID.randomUUID().toString())),
                    new DeviceDetails(name),
                    new RemoteService(new UDAServiceType("AVTransport")),
                    new RemoteService(new UDAServiceType("RenderingControl"))));
        }
        // Cling's service keeps Android's default START_STICKY, but this stub returns
        // START_NOT_STICKY.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Here shutdown only drops the registry listeners, whereas Cling's also shuts down its
        // registry and network router.
        upnpService.shutdown();
        super.onDestroy();
    }

    protected class Binder extends android.os.Binder implements AndroidUpnpService {
        @Override
        public UpnpService get() {
            return upnpService;
        }

        @Override
        public UpnpServiceConfiguration getConfiguration() {
            return upnpService.getConfiguration();
        }

        @Override
        public Registry getRegistry() {
            return upnpService.getRegistry();
        }

        @Override
        public ControlPoint getControlPoint() {
            return upnpService.getControlPoint();
        }
    }
}
