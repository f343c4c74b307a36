/*
 * Plain stand-in (kind 2) for the Huawei receiver-verifier hook library (com.llew.huawei.verifier), which no registry serves.
 * Only the member the project calls; it hooks nothing.
 */
package com.llew.huawei.verifier;

import android.app.Application;

public final class LoadedApkHuaWei {
    private LoadedApkHuaWei() {
    }

    public static void hookHuaWeiVerifier(Application application) {
    }
}
