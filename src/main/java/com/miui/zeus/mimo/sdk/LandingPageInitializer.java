/*
 * Passes the Application to LandingPageSDK.init as one AppInitializer step; the
 * ChangeQuickRedirect hook gets the call first and can take it over.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;

import com.miui.zeus.landingpage.sdk.LandingPageSDK;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

// 落地页SDK初始化
public class LandingPageInitializer implements AppInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 2436, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        LandingPageSDK.init(application);
    }
}
