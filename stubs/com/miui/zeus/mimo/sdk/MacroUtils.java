// Stands in for a missing part of the MiMo ad SDK: filling macros into tracking URLs.
// A plain stand-in: URLs are left as they are.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import java.util.List;

public final class MacroUtils {
    public static List<String> replaceMacros(List<String> urls, String model) {
        return urls;
    }

    public static String replaceMacros(Context context, String url, ClickPosition clickPosition) {
        return url;
    }
}
