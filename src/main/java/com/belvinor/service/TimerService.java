/*
 * Counts adolescent-mode viewing minutes while the app is in the foreground, using a repeating
 * task on a Timer. Callers use start with RUN or CANCEL, which onStartCommand reads from the
 * "type" extra. RUN replaces any running task, and CANCEL stops it but keeps the Timer. The count
 * is stored in preferences under Const.ADOLESCENT_MODE_TIME, so it outlives task restarts. Each
 * tick adds one, shows a warning at 35 and opens password verification from 40 onward.
 */
package com.belvinor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.commonlib.utils.LogUtil;
import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.tencent.mmkv.MMKV;
import com.belvinor.TvMainApplication;
import com.belvinor.constant.Const;
import com.belvinor.mvp.view.activity.AdolescentModePassword;
import com.belvinor.mvp.view.activity.PageType;
import com.belvinor.utils.AppManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 青少年模式计时服务：在前台时累计观看时长，到时提醒并要求验证密码
 */
public class TimerService extends Service {
    /**
     * 启动类型：启动计时器
     */
    public static final String RUN = "com.TimeService.run";

    /**
     * 启动类型：取消计时器
     */
    public static final String CANCEL = "com.TimeService.cancel";
    /**
     * Tick delay and period are in milliseconds and default to 60000, so each tick counts one
     * minute; because they are static, the one-second debug values set in onCreate remain for
     * later instances in the same process.
     */
    private static int reminderPeriod = 1000 * 60 * 1;
    private static int reminderDelay = 1000 * 60 * 1;
    private Timer timer;
    private RemindTask remindTask;
    /**
     * Ticks counted by this service instance, used only for the log line; the stored count is kept
     * separately.
     */
    private long runCount = 0;
    /**
     * Lets the Timer's background thread post the toast to the main thread; it is nulled in
     * onDestroy.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static void start(Context context) {
        start(context, RUN);
    }

    public static void start(Context context, String action) {
        Intent intent = new Intent(context, TimerService.class);
        intent.putExtra("type", action);
        context.startService(intent);
    }

    /**
     * 停止服务
     */
    public static void stop(Context context) {
        Intent intent = new Intent(context, TimerService.class);
        context.stopService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        timer = new Timer();
        remindTask = new RemindTask();
        // With the debug flag, ticks come one second apart, so the 35 and 40 thresholds are
        // reached in seconds.
        if (MMKV.defaultMMKV().decodeBool("debug_con", false)) {
            reminderDelay = 1000;
            reminderPeriod = 1000;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            String type = intent.getStringExtra("type");
            if (type != null) {
                switch (type) {
                    case CANCEL:
                        if (null != remindTask) {
                            remindTask.cancel();
                            remindTask = null;
                        }
                        break;
                    case RUN:
                        if (null != timer) {
                            // Cancelling the old task first stops repeated RUN starts from
                            // stacking tasks that would each add to the count.
                            if (null != remindTask) {
                                remindTask.cancel();
                                remindTask = null;
                            }
                            remindTask = new RemindTask();
                            timer.schedule(remindTask, reminderDelay, reminderPeriod);
                        }
                        break;
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != remindTask) {
            remindTask.cancel();
            remindTask = null;
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        // Drops any pending toast post before the handler is released.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    class RemindTask extends TimerTask {
        @Override
        public void run() {
            // Ticks while the app is in the background leave the count unchanged.
            if (AppManager.getAppManager().isForeground()) {
                runCount++;
                int time = PreferencesUtil.getInstance().getInt(Const.ADOLESCENT_MODE_TIME, 0);
                time += 1;
                // Because this is an equality test, the warning shows once, on the tick that
                // reaches 35; with one-minute ticks that leaves five minutes before 40, matching
                // the toast text.
                if (time == 35) {

                    handler.post(this::showTimeWarning);

                }
                // From 40 on, the verify page opens and a CANCEL start stops further ticks; the
                // new count is still saved, so a stored 39 becomes 40.
                if (time >= 40) {
                    AdolescentModePassword.Companion.startActivity(TvMainApplication.APPLICTION, PageType.VERIFY);
                    start(TvMainApplication.APPLICTION, TimerService.CANCEL);
                }
                PreferencesUtil.getInstance().putInt(Const.ADOLESCENT_MODE_TIME, time);
                LogUtil.i("run:" + runCount);
            }
        }

        private void showTimeWarning() {
            TVToast.show(TvMainApplication.APPLICTION, "您的观看时长还剩5分钟");
        }
    }
}
