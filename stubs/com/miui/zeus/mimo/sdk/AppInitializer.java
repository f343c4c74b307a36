// Stands in for a missing part of the MiMo ad SDK: the step run at SDK start.
// A plain stand-in: each initializer overrides the step it performs.
package com.miui.zeus.mimo.sdk;

import android.app.Application;

public interface AppInitializer {
    default void init(Application application) {
    }

    default void registerReceiver(Application application) {
    }
}
