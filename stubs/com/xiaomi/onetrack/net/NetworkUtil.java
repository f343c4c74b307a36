// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: its connectivity check. A plain stand-in over ConnectivityManager.
package com.xiaomi.onetrack.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.onetrack.core.ContextHolder;

public final class NetworkUtil {
    public static boolean isConnected() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
