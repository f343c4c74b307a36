/*
 * Provides millisecond duration constants and static helpers that format a timestamp, test whether
 * one falls on the current local day, and check elapsed time against a timeout. Each helper first
 * lets PatchProxy supply the result and otherwise computes it from the system clock and default
 * calendar.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.codec.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class TimeUtils {
    /**
     * Durations are in milliseconds and are public and non-final, so callers can change them.
     */
    public static int DAY = 86400000;
    private static final String DATE_FORMAT = StringDecoder.decode(new byte[0], "");
    public static int HALF_DAY = 43200000;
    public static int HOUR = 3600000;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static int MINUTE = 60000;
    public static int SECOND = 1000;
    /**
     * Evaluates to 604800000, which still fits in an int.
     */
    public static int WEEK = HOUR * 24 * 7;

    private TimeUtils() {
    }

    public static String getCurrentDate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2673, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return formatDate(System.currentTimeMillis());
    }

    public static boolean isToday(long timeMillis) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(timeMillis)}, null, changeQuickRedirect, true, 2672, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Start of the current day
        Calendar instance = Calendar.getInstance();
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        long timeInMillis = instance.getTimeInMillis();
        // The range is half-open, from local midnight up to but not including midnight plus DAY,
        // so the next midnight counts as tomorrow.
        return timeInMillis <= timeMillis && timeMillis < ((long) DAY) + timeInMillis;
    }

    public static String formatDate(long timeMillis) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(timeMillis)}, null, changeQuickRedirect, true, 2674, new Class[]{Long.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            // Creates a new SimpleDateFormat on every call, so no formatter instance is shared
            // between threads. Any failure is logged, and an empty string is returned.
            return new SimpleDateFormat(StringDecoder.decode(new byte[0], "")).format(new Date(timeMillis));
        } catch (Exception e) {
            Logger.errorWithThrowable(DATE_FORMAT, StringDecoder.decode(new byte[0], ""), e);
            return "";
        }
    }

    public static boolean isTimeout(long startMillis, long timeoutMillis) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Long(startMillis), new Long(timeoutMillis)}, null, changeQuickRedirect, true, 2675, new Class[]{Long.TYPE, Long.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The absolute value makes a start time in the future count as elapsed too. The comparison
        // is strict: with a timeout of 1000, 1000 ms elapsed is false and 1001 ms is true.
        return Math.abs(System.currentTimeMillis() - startMillis) > timeoutMillis;
    }
}
