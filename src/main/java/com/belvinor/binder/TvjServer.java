package com.belvinor.binder;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.belvinor.TvMainApplication;
import com.tvbus.engine.TvBusManager;

/**
 * 播放引擎服务：主页绑定它，经 {@link BinderProxy} 让它启动、暂停、重启、停止 TvBus 引擎。
 * 启动时引擎以调用方给的包名（code）初始化，引擎发给监听 Handler 的消息原样转给播放页的 Messenger。
 */
public class TvjServer extends Service {

    private Messenger reply;

    private final Handler engineListener = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Messenger target = reply;
            if (target != null) {
                try {
                    target.send(Message.obtain(msg));
                } catch (RemoteException e) {
                    reply = null;
                }
            }
        }
    };

    private final BinderProxy.Stub binder = new BinderProxy.Stub() {
        @Override
        public void start(String source, String code, Messenger messenger) {
            reply = messenger;
            if (!"1".equals(code)) {
                TvMainApplication.setPckName(code);
            }
            TvBusManager.init(TvjServer.this);
            TvBusManager.setListener(engineListener);
            TvBusManager.start(source);
            TvMainApplication.resetPckName();
        }

        @Override
        public void restart() {
            TvBusManager.reStart();
        }

        @Override
        public void pause() {
            TvBusManager.pause();
        }

        @Override
        public void stop() {
            TvBusManager.stop();
        }

        @Override
        public void quit() {
            reply = null;
            TvBusManager.quit();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
