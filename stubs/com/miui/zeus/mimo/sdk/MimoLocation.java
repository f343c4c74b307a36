// Stands in for a missing part of the MiMo ad SDK: a location fix. A plain stand-in.
package com.miui.zeus.mimo.sdk;

public final class MimoLocation {
    public final double latitude;
    public final double longitude;

    public MimoLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
