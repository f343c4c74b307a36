// Stands in for a missing part of the MiMo ad SDK: its app download manager.
// A plain stand-in: downloads are not rebuilt, so a start is only noted.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public final class AdDownloadManager {
    private static final AdDownloadManager INSTANCE = new AdDownloadManager();

    public static AdDownloadManager getInstance() {
        return INSTANCE;
    }

    public void onDownloadStart(BaseAdInfo adInfo) {
    }
}
