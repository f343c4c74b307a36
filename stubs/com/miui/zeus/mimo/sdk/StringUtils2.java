// Stands in for a missing part of the MiMo ad SDK: string helper. A plain stand-in.
package com.miui.zeus.mimo.sdk;

public final class StringUtils2 {
    public static String normalize(String value) {
        return value == null ? "" : value;
    }
}
