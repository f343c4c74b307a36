// Stands in for a missing part of the MiMo ad SDK: the network media source.
// A plain stand-in: the media service is not rebuilt, so opening always fails.
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

public class RemoteSource implements MediaSource {
    private final String url;

    public RemoteSource(String url) {
        this.url = url;
    }

    @Override
    public void open(long offset) throws ProxyCacheException {
        throw new ProxyCacheException("source unavailable: " + url);
    }

    @Override
    public long length() {
        return -1;
    }

    @Override
    public int read(byte[] buffer) {
        return -1;
    }

    @Override
    public void close() {
    }
}
