/*
 * Repeats a task on the main thread: a one-thread ScheduledThreadPoolExecutor keeps the timing,
 * and each tick only posts the task to the main Handler. scheduleRepeating always stops the
 * previous executor first, so each instance has at most one schedule running.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PeriodicTaskScheduler {
  public static ChangeQuickRedirect changeQuickRedirect;
  private ScheduledThreadPoolExecutor executor;

  public void scheduleRepeating(long initialDelay, long period, final Runnable task) {
    if (PatchProxy.proxy(new Object[]{initialDelay, period, task}, this, changeQuickRedirect, false,
        1942, new Class[]{long.class, long.class, Runnable.class}, Void.TYPE).isSupported) {
      return;
    }
    // stop sets executor to null, so the null check below always builds a fresh executor.
    stop();
    if (executor == null) {
      executor = new ScheduledThreadPoolExecutor(1);
    }
    Runnable postToMainThread = new Runnable() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1944,
            new Class[0], Void.TYPE).isSupported) {
          return;
        }
        AppContext.getMainHandler().post(task);
      }
    };
    // The fixed delay counts from the end of the posting step, not from when the task finishes on
    // the main thread, so a slow task does not slow the ticks. Example: initialDelay 0 and period
    // 1000 post at about 0, 1000 and 2000 ms.
    executor.scheduleWithFixedDelay(postToMainThread, initialDelay, period, TimeUnit.MILLISECONDS);
  }

  public void stop() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1943,
        new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (executor != null) {
      // shutdownNow cancels pending ticks; tasks already posted to the main handler still run.
      executor.shutdownNow();
      executor = null;
    }
  }
}
