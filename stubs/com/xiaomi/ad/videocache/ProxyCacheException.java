// Stands in for a missing part of the MiMo ad SDK's video cache: its error type. A plain stand-in.
package com.xiaomi.ad.videocache;

public class ProxyCacheException extends Exception {
    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
