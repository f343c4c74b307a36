// Stands in for a missing part of the MiMo ad SDK: tracking of the foreground activity.
// A plain stand-in: it tracks nothing, so there is no current activity.
package com.miui.zeus.mimo.sdk;

import android.app.Activity;

public final class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        return null;
    }
}
