// Stands in for a missing part of the MiMo ad SDK: a clickable region of an ad view. A plain stand-in.
package com.miui.zeus.mimo.sdk;

public class ClickRegion {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public String name;
    public String type;
}
