/*
 * Plain stand-in (kind 2) for Cling, the UPnP/DLNA library (org.fourthline.cling), which no
 * registry serves; it does no networking.
 * A renderer's answer to GetPositionInfo: times are UPnP time strings "H+:MM:SS".
 */
package org.fourthline.cling.support.model;

import org.fourthline.cling.model.ModelUtil;

public class PositionInfo {
    private final long track;
    private final String trackDuration;
    private final String trackURI;
    private final String relTime;
    private final String absTime;

    public PositionInfo(long track, String trackDuration, String trackURI, String relTime, String absTime) {
        this.track = track;
        this.trackDuration = trackDuration;
        this.trackURI = trackURI;
        this.relTime = relTime;
        this.absTime = absTime;
    }

    public String getTrackDuration() {
        return trackDuration;
    }

    public String getRelTime() {
        return relTime;
    }

    /** The track duration in seconds; 0 when the renderer gave none or no time string. */
    public long getTrackDurationSeconds() {
        if (trackDuration == null) {
            return 0;
        }
        try {
            return ModelUtil.fromTimeString(trackDuration);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
