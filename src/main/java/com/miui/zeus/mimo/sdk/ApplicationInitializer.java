/*
 * Application-start hook that hands the Application to ResourceCache.init, unless PatchProxy
 * reports the call as supported, in which case nothing is initialised here.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public final class ApplicationInitializer implements AppInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // com.miui.zeus.mimo.sdk.AppInitializer
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 2438, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        ResourceCache.init(application);
    }
}
