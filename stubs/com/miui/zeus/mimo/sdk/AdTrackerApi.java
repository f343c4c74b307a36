// Stands in for a missing part of the MiMo ad SDK: its ad event tracker. A plain stand-in.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;

public interface AdTrackerApi {
    void trackAdEvent(AdEvent event, BaseAdInfo adInfo, ClickPosition clickPosition, AdInfoHolder extra, String model);
}
