// Stands in for a missing part of the MiMo ad SDK: network kinds. A plain stand-in.
package com.miui.zeus.mimo.sdk.utils.network;

public enum NetState {
    NONE,
    WIFI,
    MN2G,
    MN3G,
    MN4G
}
