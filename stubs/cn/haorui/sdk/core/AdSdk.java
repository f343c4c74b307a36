/*
 * Plain stand-in for the Haorui ad SDK (cn.haorui.sdk), a service not rebuilt here: only the
 * members the project uses. The SDK entry; init only takes the settings, no ad will ever load.
 */
package cn.haorui.sdk.core;

import android.content.Context;

public final class AdSdk {
    private AdSdk() {
    }

    public static void init(Context context, HRConfig config) {
    }
}
