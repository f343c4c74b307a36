// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: its server addresses.
// A plain stand-in: the analytics service is not rebuilt, so there is no address.
package com.xiaomi.onetrack.util;

import org.json.JSONObject;

public final class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public String getConfigUrl() {
        return null;
    }

    public String getServerUrl() {
        return null;
    }

    public void update(JSONObject config) {
    }
}
