// Stands in for a missing part of the MiMo ad SDK: its native string helper.
// A plain stand-in: it decodes nothing and hands the given value back unchanged.
package com.miui.zeus.jni;

public final class NativeUtils {
    public static String a(String value, boolean flag) {
        return value;
    }
}
