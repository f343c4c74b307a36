// Stands in for a missing part of the MiMo ad SDK: the data of an app-activation popup. A plain stand-in.
package com.miui.zeus.mimo.sdk.activate;

public class ActivatePopupInfo {
    private String name;
    private long dismissDelay;

    public String getName() {
        return name;
    }

    public long getDismissDelay() {
        return dismissDelay;
    }
}
