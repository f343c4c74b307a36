/*
 * Plain stand-in for the JD ad SDK (com.jd.ad.sdk), a service not rebuilt here: only the members
 * the project uses. The SDK entry: initialisation always fails (the service is not available),
 * reported at once to the callback.
 */
package com.jd.ad.sdk.bl.initsdk;

import android.content.Context;

public final class JADYunSdk {
    private JADYunSdk() {
    }

    public static void syncInit(Context context, JADYunSdkConfig config, JADInitCallback callback) {
        if (callback != null) {
            callback.onInitFailure(-1, "ad service not available");
        }
    }
}
