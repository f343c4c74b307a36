/*
 * Runs when the close-timer alarm fires. If the app is in the foreground, it shows the alarm
 * dialog as a system-level window. If the dialog cannot be shown, it falls back to a toast and
 * exits the app 5 seconds later. If the app is in the background, it closes any floating player
 * window and exits the app at once.
 */
package com.belvinor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.commonlib.utils.LogUtil;
import com.commonlib.utils.TVToast;
import com.belvinor.constant.ConstParams;
import com.belvinor.mvp.view.dialog.AlarmClockDailog;
import com.belvinor.utils.AppManager;
import com.belvinor.videoplayer.FloatPlayerView;
import com.belvinor.weiget.standout.StandOutWindow;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.i("闹钟响了");
        AppManager manager = AppManager.getAppManager();
        if (manager.isForeground()) {
            try {
                AlarmClockDailog alarmClockDailog = new AlarmClockDailog(context);
                // The window type is chosen by API level. 26 and above use the overlay type.
                // Because of the first branch, only API 25 reaches TYPE_PHONE, and 24 and below
                // use TYPE_TOAST.
                if (android.os.Build.VERSION.SDK_INT >= 26) {
                    alarmClockDailog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                    alarmClockDailog.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);
                } else {
                    alarmClockDailog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                }

                alarmClockDailog.show();
            } catch (Exception e) {
                TVToast.showCenter(context, "定时关闭时间到，5秒后自动退出");
                LogUtil.e(e.getMessage());
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (ConstParams.getInstance().isSmallWindowPlay()) {
                        StandOutWindow.close(context, FloatPlayerView.class, 0);
                        ConstParams.getInstance().setSmallWindowPlay(false);
                    }
                    manager.AppExit(context);
                }, 5000);
            }

        } else {
            // The floating player is closed and its flag cleared before the app exits, so it does
            // not stay open on screen.
            if(ConstParams.getInstance().isSmallWindowPlay()) {
                StandOutWindow.close(context, FloatPlayerView.class, 0);
                ConstParams.getInstance().setSmallWindowPlay(false);
            }
            AppManager.getAppManager().AppExit(context);
        }
    }
}
