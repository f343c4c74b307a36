// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: its context holder.
// A plain stand-in over the MiMo SDK's AppContext.
package com.xiaomi.onetrack.core;

import android.content.Context;

import com.miui.zeus.mimo.sdk.AppContext;

public final class ContextHolder {
    public static Context getContext() {
        return AppContext.getContext();
    }

    public static Context getAppContext() {
        return AppContext.getContext();
    }

    public static String getAppId() {
        return "";
    }
}
