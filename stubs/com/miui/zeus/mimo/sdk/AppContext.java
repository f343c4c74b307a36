// Stands in for a missing part of the MiMo ad SDK: the holder of the application context.
// A plain stand-in: MimoSdk.init stores the context here.
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppContext {
    private static Context context;
    private static Handler mainHandler;

    static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }
}
