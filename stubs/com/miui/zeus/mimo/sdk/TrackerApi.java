// Stands in for a missing part of the MiMo ad SDK: its event tracker. A plain stand-in.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.http.URLParser;

public interface TrackerApi {
    void trackEvent(String event, String content);

    void trackRaw(String event, String content);

    void trackAdConfig(String slotId, String sdkVersion, URLParser.AdConfig adConfig, String event,
            String configVersion, String scenario, long startTime, String adCount, String type);
}
