// Stands in for a missing part of the MiMo ad SDK: log tag helper. A plain stand-in.
package com.miui.zeus.mimo.sdk;

public final class LogTags {
    public static String getTag(String tag) {
        return tag == null ? "" : tag;
    }
}
