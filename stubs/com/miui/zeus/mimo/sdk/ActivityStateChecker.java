// Stands in for a missing part of the MiMo ad SDK: activity state check. A plain stand-in.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;

public final class ActivityStateChecker {
    public static boolean isFinishing(Context context) {
        return !(context instanceof Activity) || ((Activity) context).isFinishing();
    }
}
