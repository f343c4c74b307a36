// Stands in for a missing part of the MiMo ad SDK: running work off the caller. A plain stand-in over ThreadPools.
package com.miui.zeus.mimo.sdk;

public final class ThreadUtils2 {
    public static void execute(Runnable runnable) {
        ThreadPools.executor.execute(runnable);
    }
}
