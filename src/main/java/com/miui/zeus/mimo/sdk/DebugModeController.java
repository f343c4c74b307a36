/*
 * Lets broadcasts switch the SDK's debug mode on or off at runtime. init first copies the stored
 * debug setting into MimoSdkInitHolder. It then registers a DebugModeReceiver against the
 * Application on a ThreadPools executor thread, listening for four actions: an on and an off
 * action, each with an alternate. The static registered flag, read and written through
 * isRegistered and setRegistered, makes a task that runs after a registration skip registering
 * another receiver. When a matching broadcast arrives, the receiver writes the new state to both
 * DebugSettings and MimoSdkInitHolder and logs it.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.miui.zeus.jni.NativeUtils;
import com.miui.zeus.mimo.sdk.utils.MimoSdkInitHolder;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import mimo_1011.strings.codec.StringDecoder;

public class DebugModeController implements AppInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String DEBUG_OFF_ACTION = StringDecoder.decode(new byte[0], "");
    private static final String DEBUG_OFF_ACTION_ALT = StringDecoder.decode(new byte[0], "");
    private static final String DEBUG_ON_ACTION = StringDecoder.decode(new byte[0], "");
    private static final String DEBUG_ON_ACTION_ALT = StringDecoder.decode(new byte[0], "");
    /**
     * Stays true once a registration task has started; only setRegistered can clear it.
     */
    private static boolean registered;
    private static final String TAG = StringDecoder.decode(new byte[0], "");

    public static final class DebugModeReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Private, so the registration task inside init is the only place a receiver is created
         * here.
         */
        private DebugModeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action;
            // Nothing happens when the patch proxy handles the call or when context or intent is
            // null.
            if (!PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 2427, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported && context != null && intent != null) {
                action = intent.getAction();
                // Off is tested before on, and an action matching neither pair is ignored. The off
                // strings pass through NativeUtils.a with false and the on strings with true, the
                // same arguments init uses when building the filter.
                if (TextUtils.equals(action, NativeUtils.a(DebugModeController.DEBUG_OFF_ACTION, false)) || TextUtils.equals(action, NativeUtils.a(DebugModeController.DEBUG_OFF_ACTION_ALT, false))) {
                    // Both stores are written so DebugSettings and the holder report the same
                    // state.
                    DebugSettings.setDebugEnabled(false);
                    MimoSdkInitHolder.setDebugOnSetting(false);
                    Log.i(DebugModeController.TAG, StringDecoder.decode(new byte[0], ""));
                } else if (TextUtils.equals(action, NativeUtils.a(DebugModeController.DEBUG_ON_ACTION, true)) || TextUtils.equals(action, NativeUtils.a(DebugModeController.DEBUG_ON_ACTION_ALT, true))) {
                    DebugSettings.setDebugEnabled(true);
                    MimoSdkInitHolder.setDebugOnSetting(true);
                    Log.i(DebugModeController.TAG, StringDecoder.decode(new byte[0], ""));
                }
            }
        }
    }

    public static boolean isRegistered() {
        return registered;
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public void init(final Application application) {
        if (!PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 2425, new Class[]{Application.class}, Void.TYPE).isSupported) {
            // Syncs the holder with the stored setting up front, so it reflects that setting
            // before any broadcast arrives.
            MimoSdkInitHolder.setDebugOnSetting(DebugSettings.isDebugEnabled());
            // Registration runs off the calling thread, so init can return before the receiver is
            // registered.
            ThreadPools.executor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2426, new Class[0], Void.TYPE).isSupported && !DebugModeController.isRegistered()) {
                        // The flag is set before registerReceiver, so a task from a later init
                        // call that runs after this point skips registration.
                        DebugModeController.setRegistered(true);
                        IntentFilter intentFilter = new IntentFilter();
                        intentFilter.addAction(NativeUtils.a(DebugModeController.DEBUG_ON_ACTION, true));
                        intentFilter.addAction(NativeUtils.a(DebugModeController.DEBUG_OFF_ACTION, false));
                        intentFilter.addAction(NativeUtils.a(DebugModeController.DEBUG_ON_ACTION_ALT, true));
                        intentFilter.addAction(NativeUtils.a(DebugModeController.DEBUG_OFF_ACTION_ALT, false));
                        // From API 33 the three-argument overload takes an export flag; exporting
                        // lets broadcasts sent by other apps reach the receiver.
                        if (Build.VERSION.SDK_INT >= 33) {
                            // 2 = Context.RECEIVER_EXPORTED
                            application.registerReceiver(new DebugModeReceiver(), intentFilter, 2);
                        } else {
                            application.registerReceiver(new DebugModeReceiver(), intentFilter);
                        }
                    }
                }
            });
        }
    }

    public static boolean setRegistered(boolean z) {
        // Returns the value it stored, so the call can be used inline.
        registered = z;
        return z;
    }
}
