// Stands in for a missing part of the MiMo ad SDK: the kind of area clicked. A plain stand-in.
package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
    TYPE_PICTURE,
    TYPE_VIDEO;

    public String getTag() {
        return name();
    }
}
