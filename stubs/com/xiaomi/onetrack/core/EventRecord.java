// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: one event to cache. A plain stand-in.
package com.xiaomi.onetrack.core;

import org.json.JSONObject;

public class EventRecord {
    private String appId;
    private String packageName;
    private String eventName;
    private int priority;
    private JSONObject content;

    public boolean isValid() {
        return eventName != null && content != null;
    }

    public String getAppId() {
        return appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getEventName() {
        return eventName;
    }

    public int getPriority() {
        return priority;
    }

    public JSONObject getContent() {
        return content;
    }
}
