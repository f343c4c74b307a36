// Stands in for a missing part of the MiMo ad SDK: dismiss requests to a popup. A plain stand-in.
package com.miui.zeus.mimo.sdk;

public interface PopupCallback {
    void onDismissRequest(boolean force);
}
