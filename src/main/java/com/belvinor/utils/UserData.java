/*
 * Keeps small app state in the private SharedPreferences file named data: a stored path, a version
 * number, rating-prompt counters and flags, a last-update day and a screen flag. Day values come
 * from getTime, an integer built from year, month index and day, and isNeedUpdate compares it with
 * the UPDATE_DATE that updateSuccess writes. Several getters copy what they read into static
 * fields, which then serve as defaults for later reads. Writes use commit, so each finishes
 * synchronously before its method returns.
 */
package com.belvinor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.Time;

public class UserData {
    /**
     * Read and overwritten by getStatus; its initial true is the result when ISSHOWRATE was never
     * saved.
     */
    public static boolean ISSHOWRATE = true;
    private static UserData instance;
    private Context context;
    /**
     * Fallback used until getUpdateTime loads UPDATE_DATE, after which the loaded value is kept
     * here.
     */
    private static int lastUpdateDate = 20131013;
    private static int screamFlag = 2;
    private static String cachedString = "";
    public static int time = 20131117;

    public static UserData getInstance() {
        if (instance == null) {
            instance = new UserData();
        }
        return instance;
    }

    public void savePath(Context context, String path) {
        this.context = context;
        SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putString("PATH", path);
        editor.commit();
    }

    public String getPath(Context context) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("PATH", "");
    }

    public void saveVersion(int version, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putInt("version", version);
        editor.commit();
    }

    public int getVersion(Context context) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("version", 0);
    }

    public boolean isHaveGived(Context context) {
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("isHaveGived", false);
    }

    public void setHaveGived(Context context) {
        this.context = context;
        SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isHaveGived", true);
        editor.commit();
    }

    /**
     * 判断是否可以显示好评
     *
     * @param n 需要累计的次数
     */
    public boolean isCanShowHaoPing(Context context, int n) {
        // Counts calls in canshowhaoping: below n each call adds one and returns false; at n or
        // more a coin flip decides, and success resets the counter to -10, so n+10 further calls
        // are needed. For n = 3, calls one to three raise 0 to 3, the fourth has a 50% chance, and
        // after a success thirteen calls bring it back to 3. Once isHaveGived is true, nothing is
        // counted and false is returned.
        boolean flag = false;// false:不提示五星
        if (!isHaveGived(context)) {
            SharedPreferences prefs = context.getSharedPreferences("data",
                    Context.MODE_PRIVATE);
            int canshowhaoping = prefs.getInt("canshowhaoping", 0);
            System.out.println(canshowhaoping + "-----");
            if (canshowhaoping >= n) {// 可以显示
                // Math.random() times 10 truncates to 0 through 9, and 0 through 4 pass, giving
                // five chances in ten; a failed flip leaves the counter as is, so the next call
                // flips again.
                int random = (int) (Math.random() * 10);
                if (random < 5) {// 概率50%
                    flag = true;
                    SharedPreferences.Editor editor = context.getSharedPreferences("data",
                            Context.MODE_PRIVATE).edit();
                    editor.putInt("canshowhaoping", -10);
                    editor.commit();
                }
            } else {// 不可以显示
                SharedPreferences.Editor editor = context.getSharedPreferences("data",
                        Context.MODE_PRIVATE).edit();
                editor.putInt("canshowhaoping", ++canshowhaoping);
                editor.commit();
            }
        }
        return flag;
    }

    public void saveStatus(boolean status, String key, Context context) {
        this.context = context;
        SharedPreferences.Editor editor = context.getSharedPreferences("data",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, status);
        editor.commit();
    }


    /**
     * 判断是否需要更新
     */
    public boolean isNeedUpdate(Context context) {
        // Must run first: it reloads lastUpdateDate from storage, and the comparison below reads
        // that field.
        getUpdateTime(context);
        // Only a larger value, meaning a later day, needs an update; the same day gives a
        // difference of 0 and returns false.
        if (getTime() - lastUpdateDate < 1)
            return false;
        return true;
    }

    /**
     * 获取上次更新时间
     */
    public int getUpdateTime(Context context) {
        return lastUpdateDate = context.getSharedPreferences("data",
                Context.MODE_PRIVATE).getInt("UPDATE_DATE", lastUpdateDate);
    }

    /**
     * 更新完毕
     */
    public void updateSuccess(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("data",
                Context.MODE_PRIVATE).edit();
        // Stores today's getTime value, so isNeedUpdate returns false for the rest of that day.
        editor.putInt("UPDATE_DATE", getTime());
        editor.commit();
    }

    /**
     * 获取当天日期时间
     */
    public static int getTime() {
        // GMT+8 即是北京标准时间
        Time t = new Time("GMT+8");
        t.setToNow(); // 取得系统时间。
        int year = t.year;
        int month = t.month;
        int date = t.monthDay;
        // Time.month is zero-based and monthDay one-based; both are padded to two digits and
        // appended to the year, so month index 4 and day 7 give the year digits followed by 0407.
        return Integer.parseInt(year + paresTime(month) + paresTime(date));
    }

    /**
     * 这里要格式化平常时间
     *
     * @param time 时间数字
     */
    public static String paresTime(int time) {
        // Pads single-digit values: 7 becomes 07, while 12 stays 12.
        if ((time + "").length() == 1) {
            return "0" + time;
        } else {
            return "" + time;
        }
    }

    public boolean getStatus(Context context) {

        // The current static value is the default and is replaced by what is read, so a stored
        // value stays in memory for later calls.
        ISSHOWRATE = context.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("ISSHOWRATE", ISSHOWRATE);
        return ISSHOWRATE;
    }

    public boolean getStatus(Context context, String str, boolean isTrue) {

        boolean istrue = context.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean(str, isTrue);
        return istrue;
    }
    public int getScreamFlag(Context context) {
        // Follows the getStatus pattern: SCREAM_FLAG is cached in screamFlag, whose starting 2 is
        // the default when nothing was saved.
        screamFlag = context.getSharedPreferences("data", Context.MODE_PRIVATE).getInt("SCREAM_FLAG", screamFlag);
        return screamFlag;
    }
    public void saveScreamFlag(Context context,int flag) {
        SharedPreferences.Editor editor = context.getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putInt("SCREAM_FLAG", flag);
        editor.commit();
    }
}
