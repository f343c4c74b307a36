/*
 * Holds two shared executors. One is a bounded pool of priority-7 threads for general tasks. The
 * other is a single priority-1 thread for scheduled and background work, such as the library
 * downloads started by LibraryLoader.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import mimo_1011.strings.codec.StringDecoder;

public class ThreadPools {
    private static final int HIGH_PRIORITY = 7;
    private static final int LOW_PRIORITY = 1;
    private static final int baseThreads;
    private static final int corePoolSize;
    private static final int maxPoolSize;
    public static final ExecutorService executor;
    private static final ThreadFactory threadFactory;
    private static final ThreadFactory singleThreadFactory;
    private static final int cpuCount;
    public static final ScheduledExecutorService scheduler;

    private ThreadPools() {
    }

    static {
        cpuCount = Runtime.getRuntime().availableProcessors();
        // Pool sizing assumes at least 4 CPUs even on small devices: 2 CPUs give core 5 and max 9,
        // while 8 CPUs give core 9 and max 17.
        baseThreads = cpuCount < 4 ? 4 : cpuCount;
        corePoolSize = baseThreads + 1;
        maxPoolSize = (baseThreads * 2) + 1;
        threadFactory = new ThreadFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private final AtomicInteger counter = new AtomicInteger(1);

            @Override // java.util.concurrent.ThreadFactory
            public Thread newThread(Runnable r) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 2549, new Class[]{Runnable.class}, Thread.class);
                if (result.isSupported) {
                    return (Thread) result.result;
                }
                // Numbered from 1 within this factory, so each pool thread gets a distinct name
                // suffix.
                Thread t = new Thread(r, StringDecoder.decode(new byte[]{}, "") + this.counter.getAndIncrement());
                t.setPriority(7);
                return t;
            }
        };
        // Threads beyond the core count start only once the 256-slot queue is full, and idle extra
        // threads stop after 1 second. Tasks that arrive when both the queue and the pool are full
        // are dropped silently by DiscardPolicy.
        executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(256), threadFactory, new ThreadPoolExecutor.DiscardPolicy());
        singleThreadFactory = new ThreadFactory() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.util.concurrent.ThreadFactory
            public Thread newThread(Runnable r) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{r}, this, changeQuickRedirect, false, 2550, new Class[]{Runnable.class}, Thread.class);
                if (result.isSupported) {
                    return (Thread) result.result;
                }
                Thread t = new Thread(r, StringDecoder.decode(new byte[]{}, ""));
                t.setPriority(1);
                return t;
            }
        };
        // One thread runs every scheduled task in order, so a long task delays all the rest.
        scheduler = Executors.newSingleThreadScheduledExecutor(singleThreadFactory);
    }
}
