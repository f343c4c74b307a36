// Stands in for a missing part of the MiMo ad SDK: network state lookup. A plain stand-in handing on to NetworkUtils2.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public final class NetworkUtils {
    public static int getNetworkType(Context context) {
        return NetworkUtils2.getNetworkType(context);
    }

    public static String getNetStateName(Context context) {
        return NetworkUtils2.getNetStateName(context);
    }
}
