// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: string helper. A plain stand-in.
package com.xiaomi.onetrack.util;

public final class StringUtil {
    public static boolean isNotEmpty(String value) {
        return value != null && !value.isEmpty();
    }
}
