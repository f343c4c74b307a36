// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: the receiver of time changes.
// A plain stand-in: it does nothing on a change.
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
