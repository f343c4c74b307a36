// Stands in for a missing part of the MiMo ad SDK: the details of a click. A plain stand-in.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;

public class ClickDetail {
    private String clickSource;
    private String clickTarget;
    private ClickAreaType areaType;
    private ClickAreaInfo areaInfo;

    public String getClickSource() {
        return clickSource;
    }

    public String getClickTarget() {
        return clickTarget;
    }

    public ClickAreaType getAreaType() {
        return areaType;
    }

    public ClickAreaInfo getAreaInfo() {
        return areaInfo;
    }
}
