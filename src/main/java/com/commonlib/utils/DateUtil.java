package com.commonlib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting and day arithmetic for millisecond timestamps, in the device's time zone.
 */
public class DateUtil {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** "yyyy-MM-dd HH:mm:ss" */
    public static String getDateFormatter(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    /** "yyyy-MM-dd": the calendar day, used to tell days apart. */
    public static String getDateFormat(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** "HH:mm" */
    public static String getTimeFormat(long time) {
        return format("HH:mm", time);
    }

    /** "MM月dd日" */
    public static String getMonthFormat(long time) {
        return format("MM月dd日", time);
    }

    /** The day of the week, "星期一" ... "星期日". */
    public static String getWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Whether the time falls on the day that lies {@code day} days before today: 0 is today,
     * 1 yesterday, -1 tomorrow.
     */
    public static boolean isOneDay(long time, int day) {
        return daysBeforeToday(time) == day;
    }

    public static boolean isYesterday(long time) {
        return isOneDay(time, 1);
    }

    private static long daysBeforeToday(long time) {
        long today = startOfDay(System.currentTimeMillis());
        long thatDay = startOfDay(time);
        // Rounded, so a day made 23 or 25 hours long by a daylight-saving change still counts one.
        return Math.round((today - thatDay) / (double) DAY_MILLIS);
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
