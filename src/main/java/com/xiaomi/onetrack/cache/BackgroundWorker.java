/*
 * Queues Runnables on one background thread that is created on first use. Both post and
 * postDelayed call ensureStarted, which starts a HandlerThread and binds a Handler to its Looper,
 * and then pass the task to that Handler. Any Throwable is logged and not rethrown.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;

import com.xiaomi.onetrack.util.Logger;

import mimo_1011.strings.codec.StringDecoder;

public class BackgroundWorker {
    private static final String tag =
        StringDecoder.decode(new byte[]{},
            "");
    private static Handler handler = null;

    private static String threadName =
        StringDecoder.decode(new byte[]{},
            "");

    private static void ensureStarted() {
        // The outer check skips the lock once the thread exists. The inner check stops two callers
        // racing on the first use from each starting a thread.
        if (handler == null) {
            synchronized (BackgroundWorker.class) {
                if (handler == null) {
                    HandlerThread working = new HandlerThread(threadName);
                    working.start();
                    handler = new Handler(working.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        try {
            ensureStarted();
            handler.post(runnable);
        } catch (Throwable throwable) {
            Logger.logError(tag, throwable.getMessage());
        }
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        try {
            ensureStarted();
            handler.postDelayed(runnable, delayMillis);
        } catch (Throwable throwable) {
            Logger.logError(tag, throwable.getMessage());
        }
    }
}
