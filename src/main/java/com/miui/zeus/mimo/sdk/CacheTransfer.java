/*
 * Copies a MediaSource into a CacheSink on a background worker, while readers block until the
 * bytes they need are cached. read starts the worker when needed, waits on waitLock in one-second
 * slices and rethrows any worker error. The worker appends 8192-byte chunks under writeLock and
 * wakes waiters after each chunk. writeLock keeps cancel from closing the sink in the middle of an
 * append. Percent updates go through the overridable onProgress.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.ad.videocache.ProxyCacheException;

import java.util.concurrent.atomic.AtomicInteger;

import mimo_1011.strings.codec.StringDecoder;

public class CacheTransfer {
    private static final int MAX_ERRORS = 1;
    /**
     * Last computed percent. It starts at -1, so the first real value always counts as a change.
     */
    private volatile int progress;
    public volatile boolean cancelled;
    private final CacheSink sink;
    private final MediaSource source;
    private final Object waitLock;
    private volatile Thread workerThread;
    private final Object writeLock;
    /**
     * Failures counted by the worker and consumed by checkErrors on the reading thread.
     */
    private final AtomicInteger errorCount;

    public CacheTransfer(MediaSource source, CacheSink outputStream) {
        this.waitLock = new Object();
        this.writeLock = new Object();
        this.progress = -1;
        this.source = NullChecks.checkNotNull(source);
        this.sink = NullChecks.checkNotNull(outputStream);
        this.errorCount = new AtomicInteger();
    }

    public static void runTransfer(CacheTransfer transfer) {
        transfer.transferData();
    }

    private void closeSource() {
        try {
            if (source != null) {
                source.close();
            }
        } catch (Exception ignored) {
        }
    }

    private boolean isCancelled() {
        return Thread.currentThread().isInterrupted() || cancelled;
    }

    private void markComplete() {
        progress = 100;
        onProgress(progress);
    }

    private void transferData() {
        long sourceLength = -1;
        long offset = 0;
        try {
            // Resumes from what the sink already holds, so a restarted worker does not copy cached
            // bytes again.
            offset = sink.available();
            source.open(offset);
            sourceLength = source.length();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = source.read(buffer)) != -1) {
                synchronized (writeLock) {
                    // Cancellation is checked under writeLock, the same lock cancel holds while
                    // closing the sink, so no chunk is appended after close.
                    if (isCancelled()) {
                        return;
                    }
                    sink.append(buffer, n);
                }
                offset += n;
                notifyProgress(offset, sourceLength);
            }
            flushSink();
            markComplete();
        } catch (Throwable e) {
            // The error is only counted here; the waiting reader sees it on its next checkErrors
            // call and throws.
            errorCount.incrementAndGet();
        } finally {
            // Runs after success, failure or cancellation alike, so readers blocked in waitForData
            // are woken instead of waiting out their timeout.
            closeSource();
            notifyProgress(offset, sourceLength);
        }
    }

    public void updateProgress(long offset, long length) {
        boolean lengthKnown = true;
        // A zero length counts as 100. Otherwise, for example, offset 4096 of length 8192 gives
        // 50. Dividing as float before scaling keeps the product from overflowing.
        int currentProgress = length == 0 ? 100 : (int) ((float) offset / length * 100.0F);
        boolean progressChanged = currentProgress != progress ? true : false;
        // A negative length means the size is unknown: the value is still stored, but no callback
        // fires.
        if (length < 0) {
            lengthKnown = false;
        }
        if (lengthKnown && progressChanged) {
            onProgress(currentProgress);
        }
        progress = currentProgress;
    }

    private void notifyProgress(long offset, long length) {
        updateProgress(offset, length);
        synchronized (waitLock) {
            waitLock.notifyAll();
        }
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public class WorkerRunnable implements Runnable {
        private WorkerRunnable() {
        }

        @Override // java.lang.Runnable
        public void run() {
            CacheTransfer.runTransfer(CacheTransfer.this);
        }
    }

    private synchronized void startWorker() throws ProxyCacheException {
        // A worker counts as live unless it has terminated. Together with the synchronized method,
        // this keeps at most one worker running.
        boolean working = workerThread != null && workerThread.getState() != Thread.State.TERMINATED;
        if (!cancelled && !sink.isCompleted() && !working) {
            workerThread = new Thread(new WorkerRunnable(), StringDecoder.decode(new byte[]{}, "")
                    + source);
            workerThread.start();
        }
    }

    private void flushSink() throws ProxyCacheException {
        synchronized (writeLock) {
            // Marks the sink complete only when it holds exactly the source length. A short or
            // interrupted copy stays incomplete, so a later read starts the worker again.
            if (!isCancelled() && sink.available() == source.length()) {
                sink.complete();
            }
        }
    }

    private void waitForData() throws ProxyCacheException {
        synchronized (waitLock) {
            try {
                // The wait is bounded, so even without a notify the read loop rechecks its state
                // at least once a second.
                waitLock.wait(1000L);
            } catch (InterruptedException e) {
                throw new ProxyCacheException(StringDecoder.decode(new byte[]{}, ""), e);
            }
        }
    }

    public void cancel() {
        synchronized (writeLock) {
            try {
                cancelled = true;
                if (this.workerThread != null) {
                    this.workerThread.interrupt();
                }
                // Closing under writeLock waits for any append in progress to finish.
                this.sink.close();
            } catch (Exception e) {
            }
        }
    }

    private void checkErrors() throws ProxyCacheException {
        int errors = this.errorCount.get();
        // One error is enough to fail the read; the count is reset so that the next read can try
        // again.
        if (errors >= 1) {
            this.errorCount.set(0);
            throw new ProxyCacheException(
                    StringDecoder.decode(new byte[]{}, "") + errors + StringDecoder.decode(new byte[]{}, ""));
        }
    }

    public int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        CodecUtils.checkBounds(buffer, offset, length);
        // Example: offset 0 and length 8192 with 4096 bytes cached keeps looping until 8192 bytes
        // are available, the sink completes or the transfer is cancelled.
        while (!sink.isCompleted() && sink.available() < length + offset && !cancelled) {
            startWorker();
            waitForData();
            checkErrors();
        }
        int count = sink.read(buffer, offset, length);
        // Guarantees a 100 callback when the sink is complete but no worker reported it, for
        // instance when the sink was already complete and startWorker never ran a transfer.
        if (sink.isCompleted() && progress != 100) {
            progress = 100;
            onProgress(100);
        }
        return count;
    }

    /**
     * Empty hook that subclasses override to observe percent changes. It is called from the worker
     * thread and from the reading thread.
     */
    public void onProgress(int progress) {
    }
}
