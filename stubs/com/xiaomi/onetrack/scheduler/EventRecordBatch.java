// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: a batch of stored events. A plain stand-in.
package com.xiaomi.onetrack.scheduler;

import com.xiaomi.onetrack.event.model.EventRecord;

import java.util.List;

public class EventRecordBatch {
    public List<EventRecord> records;
    public boolean isLast;
}
