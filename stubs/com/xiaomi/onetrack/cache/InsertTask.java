// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: inserting an event into its cache. A plain stand-in.
package com.xiaomi.onetrack.cache;

import com.xiaomi.onetrack.core.EventRecord;

public class InsertTask implements Runnable {
    private final EventCache cache;
    private final EventRecord record;

    public InsertTask(EventCache cache, EventRecord record) {
        this.cache = cache;
        this.record = record;
    }

    @Override
    public void run() {
        EventCache.insertFromTask(cache, record);
    }
}
