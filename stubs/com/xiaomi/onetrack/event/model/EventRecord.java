// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: one stored event. A plain stand-in.
package com.xiaomi.onetrack.event.model;

public class EventRecord {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
