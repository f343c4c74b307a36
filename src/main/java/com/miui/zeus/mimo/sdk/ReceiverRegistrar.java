/*
 * Registers a broadcast receiver for one action, guarded by a static started flag, and answers
 * that action by running ConfigSyncer.sync. registerReceiver does the registration on
 * ThreadPools.executor; ActionReceiver checks the incoming action and pushes the sync back onto
 * the same executor, discarding any exception it throws.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.jni.NativeUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public class ReceiverRegistrar implements AppInitializer {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = StringDecoder.decode(new byte[] {}, "");
    private static final String LABEL = StringDecoder.decode(new byte[] {}, "");

    @Override
    public void registerReceiver(final Application application) {
        PatchProxyResult proxyResult = PatchProxy
                .proxy(new Object[] {application}, this, changeQuickRedirect, false, 2428, new Class[] {Application.class},
                        Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        ThreadPools.executor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                PatchProxyResult proxyResult = PatchProxy
                        .proxy(new Object[0], this, changeQuickRedirect, false, 2429, new Class[0], Void.TYPE);
                if (proxyResult.isSupported) {
                    return;
                }

                // Tasks that find the flag already true skip registration, so the receiver is
                // registered only while the flag is still false.
                if (!ReceiverRegistrar.isStarted()) {
                    ReceiverRegistrar.setStarted(true);
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(NativeUtils.a(StringDecoder.decode(
                            new byte[] {}, ""), false));
                    // From API 33 the three-argument overload is used; 2 is the value of
                    // Context.RECEIVER_EXPORTED, so the receiver can get this broadcast from other
                    // apps.
                    if (Build.VERSION.SDK_INT >= 33) {
                        application.registerReceiver(new ActionReceiver(), filter, 2);
                    } else {
                        application.registerReceiver(new ActionReceiver(), filter);
                    }
                }
            }
        });
    }

    /**
     * Shared by every ReceiverRegistrar instance; setStarted returns the value it just stored.
     */
    private static boolean started = false;

    public static boolean isStarted() {
        return started;
    }

    public static boolean setStarted(boolean started) {
        return ReceiverRegistrar.started = started;
    }

    /**
     * Private constructor, so only the enclosing class creates instances.
     */
    public static class ActionReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private ActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PatchProxyResult proxyResult = PatchProxy
                    .proxy(new Object[] {context, intent}, this, changeQuickRedirect, false, 2430,
                            new Class[] {Context.class, Intent.class}, Void.TYPE);
            if (proxyResult.isSupported) {
                return;
            }

            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            String expected = NativeUtils.a(StringDecoder.decode(
                    new byte[] {}, ""), true);
            // TextUtils.equals also handles a null action, which simply fails the match.
            if (TextUtils.equals(action, expected)) {
                // onReceive runs on the main thread for a receiver registered this way, so the
                // sync is handed to the executor to keep onReceive short.
                ThreadPools.executor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        PatchProxyResult r = PatchProxy
                                .proxy(new Object[0], this, changeQuickRedirect, false, 2431, new Class[0], Void.TYPE);
                        if (r.isSupported) {
                            return;
                        }

                        // A failed sync is dropped silently; the next matching broadcast tries
                        // again.
                        try {
                            ConfigSyncer.sync();
                        } catch (Exception ec) {
                        }
                    }
                });
            }
        }
    }
}
