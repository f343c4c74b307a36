// Stands in for a missing part of the MiMo ad SDK: its landing-page module.
// A plain stand-in: that module is not rebuilt, so init does nothing.
package com.miui.zeus.landingpage.sdk;

import android.app.Application;

public final class LandingPageSDK {
    public static void init(Application application) {
    }
}
