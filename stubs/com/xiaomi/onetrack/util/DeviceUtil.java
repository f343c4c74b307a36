// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: the device id.
// A plain stand-in: no device id is handed out.
package com.xiaomi.onetrack.util;

public final class DeviceUtil {
    public static String getDeviceId() {
        return "";
    }
}
