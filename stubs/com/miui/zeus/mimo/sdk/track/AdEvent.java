// Stands in for a missing part of the MiMo ad SDK: the ad events it tracks. A plain stand-in.
package com.miui.zeus.mimo.sdk.track;

public enum AdEvent {
    VIEW,
    CLICK,
    VIDEO_START,
    VIDEO_PAUSE,
    VIDEO_FINISH;

    public String getName() {
        return name();
    }
}
