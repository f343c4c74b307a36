/*
 * Plain stand-in (kind 2) for the Bytedance AppLog analytics SDK, which no registry serves.
 * Only the member the project calls. Nothing is collected or sent.
 */
package com.bytedance.applog;

import android.content.Context;

public final class AppLog {
    private AppLog() {
    }

    public static void init(Context context, InitConfig config) {
    }
}
