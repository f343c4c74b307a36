/*
 * Foreground service that schedules the sleep-timer alarm. start() passes a "minute" extra;
 * onStartCommand schedules an elapsed-realtime wakeup alarm that delivers a broadcast to
 * AlarmReceiver, which closes the app. Stopping the service cancels the pending alarm. On API 26
 * and above, onCreate posts an empty notification on its own channel to meet the foreground
 * requirement of startForegroundService.
 */
package com.belvinor.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import com.belvinor.R;
import com.belvinor.receiver.AlarmReceiver;

public class TimeClosureService extends Service {
    
    private AlarmManager alarmManager;
    public static final String CHANNEL_ID_STRING = "timeClosureService";
    
    public static void start(Context context,int min){
        Intent intent = new Intent(context, TimeClosureService.class);
        intent.putExtra("minute",min);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
    
    public static void  stop(Context context){
        context.stopService(new Intent(context, TimeClosureService.class));
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null){
            // Defaults to 1 when the extra is missing.
            int min = intent.getIntExtra("minute",1);
            scheduleClosure(min);
        }
        return super.onStartCommand(intent, flags, startId);
    }
    
    private void scheduleClosure(int min){
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // The extra is added unchanged to elapsedRealtime, which counts milliseconds, so a value
        // of 30 sets the trigger time 30 ms after now.
        long delayTime = SystemClock.elapsedRealtime() + min;
        // On API 23 and above, the alarm fires exactly even in Doze. API 19–22 use exact timing,
        // and older versions use set, which the platform treats as exact there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, delayTime, createAlarmIntent(this));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, delayTime, createAlarmIntent(this));
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, delayTime, createAlarmIntent(this));
        }
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alarmManager != null) {
            // This matches the scheduled alarm only because createAlarmIntent builds an equal
            // intent with request code 0. For the same reason, a second start replaces the earlier
            // alarm instead of adding another one.
            alarmManager.cancel(createAlarmIntent(this));
        }
    }
    
    private PendingIntent createAlarmIntent(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        return PendingIntent.getBroadcast(context,0,intent,PendingIntent.FLAG_IMMUTABLE);
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(mChannel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build();
            // Must run soon after startForegroundService. The empty notification on a
            // low-importance channel is enough to satisfy that requirement.
            startForeground(1, notification);
        }
    }
}
