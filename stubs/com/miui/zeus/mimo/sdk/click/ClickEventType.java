// Stands in for a missing part of the MiMo ad SDK: what a click starts. A plain stand-in.
package com.miui.zeus.mimo.sdk.click;

public enum ClickEventType {
    DEFAULT,
    CLICK_AUTO_DOWNLOAD,
    CLICK_NO_AUTO_DOWNLOAD
}
