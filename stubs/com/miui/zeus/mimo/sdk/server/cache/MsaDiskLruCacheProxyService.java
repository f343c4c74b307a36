// Stands in for a missing part of the MiMo ad SDK: the download of its player libraries.
// A plain stand-in: that download service is not rebuilt, so every download fails (-1).
package com.miui.zeus.mimo.sdk.server.cache;

import android.content.Context;

public class MsaDiskLruCacheProxyService {
    public MsaDiskLruCacheProxyService(Context context) {
    }

    public int download(String fileName) {
        return -1;
    }
}
