// Stands in for a missing part of the MiMo ad SDK: click listener helper. A plain stand-in.
package com.miui.zeus.mimo.sdk.common;

import android.view.View;

public final class ViewClickHelper {
    public static void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
