// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: the advertising id (OAID).
// A plain stand-in: no id is handed out.
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

public final class OaidProvider {
    private static final OaidProvider INSTANCE = new OaidProvider();

    public static OaidProvider getInstance() {
        return INSTANCE;
    }

    public String getOaid(Context context) {
        return "";
    }
}
