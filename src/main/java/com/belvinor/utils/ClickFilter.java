package com.belvinor.utils;

import android.os.SystemClock;

/**
 * Drops a click that comes too soon after the previous one (a double tap).
 */
public class ClickFilter {

    /** Clicks closer together than this are taken as one; the value is a choice. */
    private static final long INTERVAL_MS = 500;
    private static long lastClickTime = 0;

    /**
     * @return true when this click should be ignored
     */
    public static synchronized boolean filter() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
