/*
 * Runs tasks on its own lazily started HandlerThread. postToBackground logs the calling thread's
 * id, makes sure the thread and Handler exist, and then posts the task to that Handler.
 */
package com.xiaomi.onetrack.cache;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import mimo_1011.strings.codec.StringDecoder;

public class LoggingWorker {
    private static final String tag =
        StringDecoder.decode(new byte[]{},
            "");
    private static String threadName =
        StringDecoder.decode(new byte[]{}, "");
    private static Handler handler = null;

    public static void ensureStarted() {
        if (handler == null) {
            synchronized (LoggingWorker.class) {
                if (handler == null) {
                    // Logs the id of the thread that triggers creation, before the HandlerThread
                    // is started.
                    Log.d(tag, StringDecoder.decode(
                        new byte[]{}, "") + Thread.currentThread()
                        .getId());
                    HandlerThread working = new HandlerThread(threadName);
                    working.start();
                    handler = new Handler(working.getLooper());
                }
            }
        }
    }

    /**
     * There is no try here, so a failure while starting the thread or posting reaches the caller
     * instead of being logged.
     */
    public static void postToBackground(Runnable runnable) {
        Log.d(tag, StringDecoder.decode(new byte[]{}, "") + Thread.currentThread().getId());
        ensureStarted();
        handler.post(runnable);
    }
}
