package com.belvinor.binder;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 播放引擎服务（TvjServer、YunServer）的调用接口：主页绑定服务后用 asInterface 得到它，放进
 * TvBusManager.tvjBinder / yunBinder，播放页经它启动、暂停、重启、停止引擎。
 * 调用经 IBinder.transact 送到服务的 {@link Stub}；start 带上播放页 Handler 的 Messenger，
 * 服务把解析结果和失败作为消息发回这个 Handler（what 8 可播地址，9 换线路）。
 */
public class BinderProxy {
    public static final String DESCRIPTOR = "com.belvinor.binder.BinderProxy";
    static final int TRANSACTION_START = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_RESTART = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_PAUSE = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_STOP = IBinder.FIRST_CALL_TRANSACTION + 3;
    static final int TRANSACTION_QUIT = IBinder.FIRST_CALL_TRANSACTION + 4;

    private final IBinder remote;

    private BinderProxy(IBinder remote) {
        this.remote = remote;
    }

    public static BinderProxy asInterface(IBinder binder) {
        return binder == null ? null : new BinderProxy(binder);
    }

    /**
     * @param source  引擎的频道数据
     * @param code    引擎标识（包名）
     * @param handler 接收结果的 Handler，可为 null
     */
    public void start(String source, String code, Handler handler) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(source);
            data.writeString(code);
            data.writeStrongBinder(handler == null ? null : new Messenger(handler).getBinder());
            remote.transact(TRANSACTION_START, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            // 服务已不在：当作没有启动
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public void restart() {
        call(TRANSACTION_RESTART);
    }

    public void pause() {
        call(TRANSACTION_PAUSE);
    }

    public void stop() {
        call(TRANSACTION_STOP);
    }

    public void quit() {
        call(TRANSACTION_QUIT);
    }

    private void call(int code) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            // 服务已不在
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * 服务一侧：onBind 返回它的子类，由子类驱动引擎
     */
    public abstract static class Stub extends Binder {

        public Stub() {
            attachInterface(null, DESCRIPTOR);
        }

        /**
         * @param reply 接收结果的 Messenger，可为 null
         */
        public abstract void start(String source, String code, Messenger reply);

        public abstract void restart();

        public abstract void pause();

        public abstract void stop();

        public abstract void quit();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < TRANSACTION_START || code > TRANSACTION_QUIT) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_START: {
                    String source = data.readString();
                    String engine = data.readString();
                    IBinder messenger = data.readStrongBinder();
                    start(source, engine, messenger == null ? null : new Messenger(messenger));
                    break;
                }
                case TRANSACTION_RESTART:
                    restart();
                    break;
                case TRANSACTION_PAUSE:
                    pause();
                    break;
                case TRANSACTION_STOP:
                    stop();
                    break;
                default:
                    quit();
                    break;
            }
            if (reply != null) reply.writeNoException();
            return true;
        }
    }
}
