/*
 * Runs event uploads on one dedicated HandlerThread owned by a lazily created singleton. Every
 * message, whatever its what value, calls EventUploader.upload on that thread, so uploads never
 * run at the same time. scheduleUpload queues what 0 after UploadInterval.getDelay(0) unless one
 * is already waiting. triggerUpload replaces any waiting what 0 message with one due in 1000 ms.
 */
package com.xiaomi.onetrack.scheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.config.UploadInterval;
import com.xiaomi.onetrack.util.Logger;

import mimo_1011.runtime.text.StringCodec;

public class UploadScheduler {
    private static final String TAG = StringCodec.decode(new byte[]{}, "");

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static UploadScheduler instance;
    private UploadHandler handler;

    private UploadScheduler() {
        HandlerThread handlerThread = new HandlerThread(StringCodec.decode(new byte[]{}, ""));
        // The thread must be started before getLooper, which waits for the thread's looper to be
        // ready.
        handlerThread.start();
        this.handler = new UploadHandler(handlerThread.getLooper());
    }

    public static UploadScheduler getInstance() {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    public void scheduleUpload() {
        // Because schedule keeps an already queued message, repeated calls do not push the pending
        // upload later.
        this.handler.schedule(0);
    }

    public void triggerUpload(boolean shouldTrigger) {
        if (shouldTrigger) {
            UploadHandler uploadHandler = this.handler;
            if (uploadHandler != null) {
                // sendDelayed removes the queued what 0 message first, so a long scheduled wait is
                // cut to 1 second.
                UploadHandler.dispatchDelayed(uploadHandler, 0, 1000L);
            }
        }
    }

    public static final class UploadHandler extends Handler {
        public UploadHandler(Looper looper) {
            super(looper);
        }

        // Lets the outer class reach the private delayed send.
        public static void dispatchDelayed(UploadHandler uploadHandler, int what, long delay) {
            uploadHandler.sendDelayed(what, delay);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            Logger.debug(StringCodec.decode(new byte[]{}, ""), StringCodec.decode(new byte[]{}, "") + message.what);
            // message.what is only logged; every message leads to the same upload.
            EventUploader.upload();
        }

        public void schedule(int i) {
            // Example: if a what 0 message is already waiting with 15 s left, this call only logs
            // and leaves it in place.
            if (!hasMessages(i)) {
                long delay = UploadInterval.getDelay(i);
                Logger.debug(StringCodec.decode(new byte[]{}, ""), StringCodec.decode(new byte[]{}, "") + i + StringCodec.decode(new byte[]{}, "") + delay);
                sendDelayed(i, delay);
                return;
            }
            Logger.debug(StringCodec.decode(new byte[]{}, ""), StringCodec.decode(new byte[]{}, "") + i);
        }

        private void sendDelayed(int i, long delay) {
            // Removing first keeps at most one message per what in the queue.
            removeMessages(i);
            Logger.debug(StringCodec.decode(new byte[]{}, ""), StringCodec.decode(new byte[]{}, "") + i + StringCodec.decode(new byte[]{}, "") + delay);
            sendEmptyMessageDelayed(i, delay);
        }
    }
}
