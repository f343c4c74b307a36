// Stands in for a missing part of the MiMo ad SDK: its entry point.
// A plain stand-in: init runs the SDK start steps present in this tree (the AppInitializer
// classes) and reports the result; no ad service is reached.
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;

public final class MimoSdk {
    private static volatile boolean personalizedAdEnabled = true;

    private MimoSdk() {
    }

    public static void init(Context context, InitCallback callback) {
        try {
            Application application = (Application) context.getApplicationContext();
            AppContext.init(application);
            new ApplicationInitializer().init(application);
            new LandingPageInitializer().init(application);
            new DebugModeController().init(application);
            new ReceiverRegistrar().registerReceiver(application);
        } catch (Exception e) {
            if (callback != null) {
                callback.fail(-1, String.valueOf(e.getMessage()));
            }
            return;
        }
        if (callback != null) {
            callback.success();
        }
    }

    public static void setDebugOn(boolean debugOn) {
        DebugSettings.setDebugEnabled(debugOn);
        MimoSdkInitHolder.setDebugOnSetting(debugOn);
    }

    public static void setPersonalizedAdEnabled(boolean enabled) {
        personalizedAdEnabled = enabled;
    }

    public interface InitCallback {
        void success();

        void fail(int errorCode, String errorMsg);
    }
}
