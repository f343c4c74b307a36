// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: its worker thread. A plain stand-in over a single-thread executor.
package com.xiaomi.onetrack.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
