/*
 * Plain stand-in (kind 2) for Cling, the UPnP/DLNA library (org.fourthline.cling), which no
 * registry serves; it does no networking.
 * Only the member the project calls.
 */
package org.fourthline.cling.model;

public final class ModelUtil {
    private ModelUtil() {
    }

    /**
     * Seconds in a UPnP time string "H+:MM:SS", with an optional fraction after a dot that is
     * dropped: "00:01:30" gives 90.
     *
     * @throws IllegalArgumentException when the string is not of that form
     */
    public static long fromTimeString(String s) {
        int dot = s.indexOf('.');
        String[] parts = (dot >= 0 ? s.substring(0, dot) : s).split(":");
        if (parts.length != 3) {
            throw new IllegalArgumentException("Not a time string: " + s);
        }
        return Long.parseLong(parts[0].trim()) * 3600 + Long.parseLong(parts[1]) * 60 + Long.parseLong(parts[2]);
    }
}
