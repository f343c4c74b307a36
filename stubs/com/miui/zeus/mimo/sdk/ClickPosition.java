// Stands in for a missing part of the MiMo ad SDK: the touch points of a click. A plain stand-in.
package com.miui.zeus.mimo.sdk;

public class ClickPosition {
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public long downTime;
    public long upTime;
}
