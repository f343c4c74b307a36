// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: a batch of cached events. A plain stand-in.
package com.xiaomi.onetrack.cache;

import org.json.JSONArray;

import java.util.ArrayList;

public class EventBatch {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean hasNext;

    public EventBatch(JSONArray events, int count, ArrayList<Long> ids, boolean hasNext) {
        this.events = events;
        this.count = count;
        this.ids = ids;
        this.hasNext = hasNext;
    }
}
