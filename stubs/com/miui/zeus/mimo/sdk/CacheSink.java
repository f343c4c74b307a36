// Stands in for a missing part of the MiMo ad SDK: the sink a media transfer writes into. A plain stand-in.
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

public interface CacheSink {
    long length2() throws ProxyCacheException;

    default long available() throws ProxyCacheException {
        return length2();
    }

    boolean isCompleted();

    void append(byte[] data, int length) throws ProxyCacheException;

    void complete() throws ProxyCacheException;

    int read(byte[] buffer, long offset, int length) throws ProxyCacheException;

    void close() throws ProxyCacheException;
}
