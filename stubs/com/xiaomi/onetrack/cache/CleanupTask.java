// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: the cleanup of its event cache.
// A plain stand-in: it removes nothing.
package com.xiaomi.onetrack.cache;

public class CleanupTask implements Runnable {
    private final EventCache cache;

    public CleanupTask(EventCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
    }
}
