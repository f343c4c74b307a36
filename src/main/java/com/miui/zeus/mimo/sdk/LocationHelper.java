/*
 * Supplies a one-shot latitude/longitude fix to a caller-supplied callback. requestLocation first
 * tries the last known position from the enabled providers and answers at once if one exists;
 * otherwise it registers up to three listeners, and a reported fix goes through notifyLocation,
 * which hands the callback call to ThreadUtils2.execute and then unregisters all listeners. The
 * singleton shares one LocationManager and one callback field across calls, each path into the
 * location service first checks a permission, and exceptions turn into a null result or false.
 */
package com.miui.zeus.mimo.sdk;

import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.List;

import mimo_1011.strings.codec.StringDecoder;

public final class LocationHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily in getInstance, under the class lock.
     */
    private static LocationHelper instance;
    private LocationManager locationManager;
    /**
     * Only the most recent requestLocation callback is kept; a later call replaces it, so updates
     * still pending from an earlier request are delivered to the newer callback.
     */
    private LocationCallback callback;

    public interface LocationCallback {
        void onLocation(MimoLocation location);
    }

    private LocationHelper() {
        locationManager = (LocationManager) AppContext.getContext()
                .getSystemService(StringDecoder.decode(new byte[] {}, ""));
    }

    public static LocationHelper getInstance() {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[0], null, changeQuickRedirect, true, 1892, new Class[0], LocationHelper.class);
        if (proxyResult.isSupported) {
            return (LocationHelper) proxyResult.result;
        }

        // The outer null check skips the lock once the instance exists; the inner one stops two
        // threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (LocationHelper.class) {
                if (instance == null) {
                    instance = new LocationHelper();
                }
            }
        }
        return instance;
    }

    public void requestLocation(LocationCallback callback) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {callback}, this, changeQuickRedirect, false, 1893, new Class[] {LocationCallback.class},
                        Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Stored before anything else because notifyLocation reads this field, not the argument,
        // when a listener later reports.
        this.callback = callback;
        MimoLocation cached = getLastKnownLocation();
        if (cached != null) {
            // A cached fix is delivered synchronously on the caller's thread and no listeners are
            // registered.
            this.callback.onLocation(cached);
            return;
        }
        // When no provider could be registered the callback gets null right away, so the caller
        // does not wait on listeners that do not exist; otherwise the answer comes later through
        // notifyLocation.
        if (!startLocationUpdates()) {
            this.callback.onLocation(null);
        }
    }

    public MimoLocation getLastKnownLocation() {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[0], this, changeQuickRedirect, false, 1894, new Class[0], MimoLocation.class);
        if (proxyResult.isSupported) {
            return (MimoLocation) proxyResult.result;
        }

        try {
            if (!ensureLocationManager()) {
                return null;
            }
            // Either of the two permissions is enough; null is returned only when both checks
            // fail.
            if (!hasPermission(StringDecoder.decode(new byte[] {}, ""))
                    && !hasPermission(StringDecoder.decode(new byte[] {}, ""))) {
                return null;
            }
            // getProviders(true) lists only enabled providers, and the loop keeps the first one
            // with a non-null last known fix in list order, not the newest or most accurate.
            List<String> providers = locationManager.getProviders(true);
            Location best = null;
            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l != null) {
                    best = l;
                    break;
                }
            }
            if (best == null) {
                return null;
            }
            // Only latitude and longitude are carried over; time, accuracy and provider from the
            // Location are dropped.
            return new MimoLocation(best.getLatitude(), best.getLongitude());
        } catch (Exception e) {
            return null;
        }
    }

    private boolean startLocationUpdates() {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[0], this, changeQuickRedirect, false, 1896, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        if (!ensureLocationManager()) {
            return false;
        }
        // Becomes true if at least one of the three registrations below succeeds; requestLocation
        // treats false as a final no-location answer.
        boolean requested = false;
        // Clearing first means each call starts without registrations left from an earlier
        // request.
        removeAllListeners();
        // Each provider gets its own listener; the first reported fix removes all of them again.
        try {
            if (locationManager.isProviderEnabled(
                    StringDecoder.decode(new byte[] {13, 4, 23, 21, 11, 64, 13}, ""))
                    && (hasPermission(StringDecoder.decode(new byte[] {}, ""))
                    || hasPermission(StringDecoder.decode(new byte[] {}, "")))) {
                // Updates are asked for at most every 1000 ms and 100 metres of movement; this
                // listener form without a Looper needs the calling thread to have one, and if it
                // does not, the exception lands in the catch below.
                locationManager.requestLocationUpdates(
                        StringDecoder.decode(new byte[] {}, ""),
                        1000L, 100f, primaryListener);
                requested = true;
            }

            // The second and third providers are tried only when this single permission is
            // granted, and each is registered only if it is currently enabled.
            if (hasPermission(StringDecoder.decode(new byte[] {}, ""))) {
                if (locationManager.isProviderEnabled(StringDecoder.decode(new byte[] {}, ""))) {
                    locationManager.requestLocationUpdates(
                            StringDecoder.decode(new byte[] {}, ""),
                            1000L, 100f, secondaryListener);
                    requested = true;
                }

                if (locationManager.isProviderEnabled(StringDecoder.decode(new byte[] {}, ""))) {
                    locationManager.requestLocationUpdates(
                            StringDecoder.decode(new byte[] {}, ""),
                            1000L, 100f, fallbackListener);
                    requested = true;
                }
            }
            return requested;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * location may be null, in which case the callback receives null rather than a MimoLocation.
     */
    private void notifyLocation(final Location location) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {location}, this, changeQuickRedirect, false, 1895, new Class[] {Location.class},
                        Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        ThreadUtils2.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                PatchProxyResult proxyResult = PatchProxy
                        .proxy(new Object[0], this, changeQuickRedirect, false, 1906, new Class[0], Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }

                // The callback field is read when the task runs, so it reaches whichever callback
                // was stored last, and nothing is delivered if none was set.
                if (callback != null) {
                    if (location == null) {
                        callback.onLocation(null);
                    } else {
                        callback.onLocation(new MimoLocation(location.getLatitude(), location.getLongitude()));
                    }
                }
                // Listeners are removed even when no callback is set, ending this round until
                // startLocationUpdates registers again.
                removeAllListeners();
            }
        });
    }

    private boolean ensureLocationManager() {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[0], this, changeQuickRedirect, false, 1897, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // Retries the system-service lookup when the constructor got null; false tells callers to
        // give up without touching the manager.
        if (locationManager == null) {
            locationManager = (LocationManager) AppContext.getContext()
                    .getSystemService(StringDecoder.decode(new byte[] {}, ""));
        }
        return locationManager != null;
    }

    private void removeAllListeners() {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[0], this, changeQuickRedirect, false, 1898, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        if (locationManager == null) {
            return;
        }
        removeListener(primaryListener);
        removeListener(secondaryListener);
        removeListener(fallbackListener);
    }

    private void removeListener(LocationListener listener) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {listener}, this, changeQuickRedirect, false, 1899, new Class[] {LocationListener.class},
                        Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        // Failures are swallowed so one failed removal does not stop removeAllListeners from
        // clearing the other two.
        try {
            if (locationManager != null && listener != null) {
                locationManager.removeUpdates(listener);
            }
        } catch (Exception ignored) {

        }
    }

    private boolean hasPermission(String permission) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {permission}, this, changeQuickRedirect, false, 1900, new Class[] {String.class},
                        Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // Checked against the application context; only PERMISSION_GRANTED counts as granted.
        return ContextCompat.checkSelfPermission(AppContext.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Forwards every fix to notifyLocation; its status and enable/disable callbacks do nothing, so
     * a provider being switched off does not end the request.
     */
    private final LocationListener primaryListener = new LocationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onLocationChanged(Location location) {
            PatchProxyResult proxyResult = PatchProxy
                    .proxy(new Object[] {location}, this, changeQuickRedirect, false, 1903, new Class[] {Location.class},
                            Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }

            notifyLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Same forwarding as primaryListener, registered for the second provider.
     */
    private final LocationListener secondaryListener = new LocationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onLocationChanged(Location location) {
            PatchProxyResult proxyResult = PatchProxy
                    .proxy(new Object[] {location}, this, changeQuickRedirect, false, 1904, new Class[] {Location.class},
                            Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }

            notifyLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * Same forwarding as primaryListener, registered for the third provider.
     */
    private final LocationListener fallbackListener = new LocationListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onLocationChanged(Location location) {
            PatchProxyResult proxyResult = PatchProxy
                    .proxy(new Object[] {location}, this, changeQuickRedirect, false, 1905, new Class[] {Location.class},
                            Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }

            notifyLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };
}
