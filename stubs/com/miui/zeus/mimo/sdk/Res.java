// Stands in for a missing part of the MiMo ad SDK: its resource ids.
// A plain stand-in: the SDK's own resources are not here, so the dialog style is 0 (the default).
package com.miui.zeus.mimo.sdk;

public final class Res {
    public static int MimoDialogStyle = 0;
}
