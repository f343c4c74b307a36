/*
 * Foreground service that shows an ongoing "now playing" notification with custom buttons while
 * media plays. start() passes the title; onStartCommand builds the notification and either
 * promotes the service to the foreground or posts the notification. The buttons send broadcasts to
 * a receiver registered in onCreate. That receiver reopens the right player screen or tears the
 * service down. A StopMediaEvent on EventBus also removes the notification and stops the service.
 */
package com.belvinor.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.belvinor.R;
import com.belvinor.constant.ConstParams;
import com.belvinor.eventbus.StopMediaEvent;
import com.belvinor.mvp.view.activity.LivePlayerActivity;
import com.belvinor.mvp.view.activity.VodPlayerActivity;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MediaService extends Service {
    
    private String simpleName = MediaService.class.getSimpleName();
    
    /**
     * Action shared by the button PendingIntents and the receiver's IntentFilter; both must use
     * the same string for clicks to arrive.
     */
    private static final String ACTION_BUTTON_CLICK = "com.cztec.mytv.service.MediaService.ButtonClick";
    
    /**
     * 按钮ID
     */
    private static final int BUTTON_CLOSE = 3;
    /**
     * Button ids are also used as PendingIntent request codes, so each button gets its own
     * distinct broadcast intent.
     */
    private static final int BUTTON_REFRESH = 2;
    private static final int BUTTON_PLAY = 1;
    private static final String BUTTON_ID_KEY = "ButtonId";
    
    private Notification notification;
    /**
     * Random value in 0..9999, chosen once per service instance in onCreate and used for every
     * notify, cancel and startForeground call.
     */
    private int notificationId;
    private NotificationManager notificationManager;
    
    private MediaBinder binder;
    
    private ButtonBroadcastReceiver buttonReceiver;
    
    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        binder = new MediaBinder();
        
        notificationId = new Random().nextInt(10000);
        
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        
        registerButtonReceiver();
    }
    
    /**
     * On API 26 and above, startForegroundService requires the service to call startForeground
     * soon after; onStartCommand does that when it receives a non-null intent.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, MediaService.class);
        intent.putExtra("title", title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }
    
    public static void stop(Context context) {
        context.stopService(new Intent(context, MediaService.class));
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as in a system restart of the service, leaves the earlier notification
        // unchanged.
        if (intent != null) {
            String title = intent.getStringExtra("title");
            notification = buildNotification(title);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForeground(notificationId, notification);
            } else {
                updateNotification();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Subscribe
    public void stopEvent(StopMediaEvent event){
       // EventBus delivers this because the service registers itself in onCreate and unregisters
       // in onDestroy.
       dismissNotification();
    }
    
    /**
     * Cancels the notification and then asks the service to stop. Both tearDown and onDestroy
     * reach this method.
     */
    private void dismissNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
        stopSelf();
    }
    
    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("janus_test", "onUnbind: ");
        return super.onUnbind(intent);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("janus_test", "onDestroy: ");
        EventBus.getDefault().unregister(this);
        try {
            // The receiver may already have been unregistered by tearDown, and unregistering twice
            // throws IllegalArgumentException, which is ignored here.
            unregisterReceiver(buttonReceiver);
        } catch (IllegalArgumentException e) {
        
        }
        dismissNotification();
    }
    
    private Notification buildNotification(String title) {
        Notification.Builder builder = new Notification.Builder(this);
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notify_control);
        views.setTextViewText(R.id.notify_text_title, "正在播放：" + title);
    
        // One Intent is reused for all three buttons. Each getBroadcast call uses a different
        // request code, so each PendingIntent keeps the ButtonId that was set just before it.
        Intent intent = new Intent(ACTION_BUTTON_CLICK);
    
        intent.putExtra(BUTTON_ID_KEY, BUTTON_PLAY);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, BUTTON_PLAY, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The play action is attached to the title text, not to a separate button.
        views.setOnClickPendingIntent(R.id.notify_text_title, pendingIntent);
    
        intent.putExtra(BUTTON_ID_KEY, BUTTON_REFRESH);
        pendingIntent = PendingIntent.getBroadcast(this, BUTTON_REFRESH, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.notify_btn_refresh, pendingIntent);
    
        intent.putExtra(BUTTON_ID_KEY, BUTTON_CLOSE);
        pendingIntent = PendingIntent.getBroadcast(this, BUTTON_CLOSE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.notify_btn_close, pendingIntent);
        
        builder.setContent(views)
                .setContentIntent(getActivityIntent(Notification.FLAG_ONGOING_EVENT))
                .setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示
                .setTicker("正在播放")// 设置在status
                .setPriority(Notification.PRIORITY_DEFAULT) // 设置该通知优先级
                .setOngoing(true)// ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setSmallIcon(R.drawable.push);
        Notification notification;
        // On API 26 and above, a notification needs a channel. The channel with id "id" is created
        // on every build; creating a channel that already exists has no effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notification = builder.build();
        } else {
            NotificationChannel channel = new NotificationChannel("id", "name",
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            notification = builder.setChannelId("id").build();
        }
    
        // Assigning the flags replaces every flag the builder set with FLAG_ONGOING_EVENT alone.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        return notification;
        
    }
    
    /**
     * Used below API 26, where the service is not promoted with startForeground. The old
     * notification is cancelled first and then posted again with the same id.
     */
    private void updateNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
            notificationManager.notify(notificationId, notification);
        }
    }
    
    private PendingIntent getActivityIntent(int flags) {
        Intent intent = new Intent();
        return PendingIntent.getActivity(this, BUTTON_PLAY, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }
    
    private void registerButtonReceiver() {
        buttonReceiver = new ButtonBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BUTTON_CLICK);
        // On API 33 and above, the receiver is registered as not exported, so only broadcasts from
        // this app's package reach it.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(buttonReceiver, filter, RECEIVER_NOT_EXPORTED); else registerReceiver(buttonReceiver, filter);
    }
    
    /**
     * Removes the foreground state and its notification on API 26 and above, unregisters the
     * button receiver, and then cancels the notification and stops the service.
     */
    private void tearDown() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
        }
        try {
            unregisterReceiver(buttonReceiver);
        } catch (Exception e) {
        
        }
        dismissNotification();
    }
    
    /**
     * Only BUTTON_PLAY and BUTTON_CLOSE have cases; BUTTON_REFRESH and the default id 0 fall
     * through and do nothing.
     */
    public class ButtonBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_BUTTON_CLICK)) {
                int buttonId = intent.getIntExtra(BUTTON_ID_KEY, 0);
                switch (buttonId) {
                    case BUTTON_PLAY:
                        Intent intent2 = new Intent();
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The player type comes from global state. Type 0 reopens live play by
                        // channel index, type 1 reopens live play by title, source and path, and
                        // type 2 opens the VOD player with no extras.
                        int type = ConstParams.getInstance().getType();
                        switch (type) {
                            case 0:
                                intent2.setClass(MediaService.this, LivePlayerActivity.class);
                                intent2.putExtra("mCurentTvIndex", ConstParams.getInstance().getCurrentTvIndex());
                                intent2.putExtra("mCurentItem", ConstParams.getInstance().getCurrentItemIndex());
                                intent2.putExtra("model", ConstParams.getInstance().getTvModel());
                                intent2.putExtra("playerType", ConstParams.getInstance().getPlayerType());
                                break;
                            case 1:
                                intent2.setClass(MediaService.this, LivePlayerActivity.class);
                                intent2.putExtra("title", ConstParams.getInstance().getTitle());
                                intent2.putExtra("from", ConstParams.getInstance().getFrom());
                                intent2.putExtra("path", ConstParams.getInstance().getPath());
                                intent2.putExtra("playerType", ConstParams.getInstance().getPlayerType());
                                break;
                            case 2:
                                intent2.setClass(MediaService.this, VodPlayerActivity.class);
                                break;
                        }
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // a service context. The service tears itself down right after launching
                        // the activity.
                        startActivity(intent2);
                        tearDown();
                        break;
                    case BUTTON_CLOSE:
                        tearDown();
                        break;
                }
            }
        }
    }
    
    /**
     * onBind returns this binder, which gives the bound client the service instance.
     */
    private class MediaBinder extends Binder {
        public MediaService getMediaService() {
            return MediaService.this;
        }
    }
    
}
