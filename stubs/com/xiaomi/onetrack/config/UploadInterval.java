// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: the delay before an upload. A plain stand-in reading ConfigManager's intervals.
package com.xiaomi.onetrack.config;

public final class UploadInterval {
    public static long getDelay(int priority) {
        Integer interval = ConfigManager.getIntervals().get(priority);
        return interval == null ? 0 : interval;
    }
}
