// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: its store of events waiting for upload.
// A plain stand-in: nothing is ever stored, so there is nothing to upload.
package com.xiaomi.onetrack.event;

import com.xiaomi.onetrack.scheduler.EventRecordBatch;

import java.util.ArrayList;

public final class EventStore {
    private static final EventStore INSTANCE = new EventStore();

    public static EventStore getInstance() {
        return INSTANCE;
    }

    public long getEventCount() {
        return 0;
    }

    public void cleanup() {
    }

    public EventRecordBatch nextBatch() {
        return null;
    }

    public void onUploadSuccess(ArrayList<Integer> ids) {
    }

    public void onUploadFailure(ArrayList<Integer> ids) {
    }
}
