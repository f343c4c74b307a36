/*
 * Binds to a remote ad-view service found by an action and a package, waits briefly for the
 * connection, and forwards a callback to the service's showAdView. The service field is shared
 * between the calling thread and the connection callbacks and guarded by lock: onServiceConnected
 * sets it and wakes waiters, while onServiceDisconnected clears it. showAdView binds on demand,
 * waits under lock, calls the service, and unbinds again in its finally block, so each successful
 * call is its own bind cycle. Each method first consults a patch proxy and returns the proxy's
 * result when it is supported.
 */
package com.miui.zeus.mimo.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.miui.zeus.mimo.msa.IBinderViewCallBack;
import com.miui.zeus.mimo.msa.IRemoteAdViewService;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import mimo_1011.strings.codec.StringDecoder;

public final class RemoteAdViewBinder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Upper bound for a single wait for onServiceConnected; the wait is not repeated.
     */
    private static final long bindTimeoutMillis = 100;
    public static final String TAG;
    private IRemoteAdViewService service;
    /**
     * Monitor shared with the connection callbacks: waitForBinding waits on it and
     * onServiceConnected notifies it.
     */
    private final Object lock;
    private Context context;
    private static final String serviceAction;
    private static final String servicePackage;

    static {
        TAG = StringDecoder.decode(new byte[]{
        }, "");
        serviceAction = StringDecoder.decode(new byte[]{
        }, "");
        servicePackage = StringDecoder.decode(new byte[]{
        }, "");
    }

    public RemoteAdViewBinder(Context context) {
        this.lock = new Object();
        // Created per instance so its callbacks reach this instance's lock and service through
        // getLock and the outer reference.
        this.connection = new ServiceConnection() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
                if (PatchProxy.proxy(new Object[] { componentName, binder }, (Object)this, changeQuickRedirect, false, 1836, new Class[] { ComponentName.class, IBinder.class }, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    final String tag = RemoteAdViewBinder.TAG;
                    Logger.debugMessage(tag, StringDecoder.decode(new byte[] {

                    }, ""));
                    synchronized (RemoteAdViewBinder.getLock(RemoteAdViewBinder.this)) {
                        // Assigned under the lock before notifyAll, so a waiter woken in
                        // showAdView sees the service when it rechecks isBound.
                        service = IRemoteAdViewService.Stub.asInterface(binder);
                        Logger.debugMessage(tag, StringDecoder.decode(new byte[] {

                        }, ""));
                        lock.notifyAll();
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceDisconnected(final ComponentName componentName) {
                if (PatchProxy.proxy(new Object[] { componentName }, (Object)this, changeQuickRedirect, false, 1837, new Class[] { ComponentName.class }, Void.TYPE).isSupported) {
                    return;
                }
                synchronized (RemoteAdViewBinder.getLock(RemoteAdViewBinder.this)) {
                    service = null;
                }
            }
        };
        this.context = context;
    }

    /**
     * Static accessor that lets the anonymous connection reach the lock.
     */
    public static Object getLock(final RemoteAdViewBinder remoteAdViewBinder) {
        return remoteAdViewBinder.lock;
    }

    private final ServiceConnection connection;

    private void bindService() {
        if (PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, 1829, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skips binding when no installed service answers the intent, for example after release
        // has cleared the context.
        if (!this.isServiceAvailable(this.context)) {
            Logger.debugMessage(TAG, StringDecoder.decode(new byte[]{

            }, ""));
            return;
        }
        try {
            // BIND_AUTO_CREATE starts the service if needed; the interface arrives later through
            // onServiceConnected, not from this call.
            this.context.bindService(this.createIntent(), connection, Context.BIND_AUTO_CREATE);
        }
        catch (Exception e) {
            Logger.warnWithThrowable(TAG, StringDecoder.decode(new byte[] {

            }, ""), e);
        }
    }

    private Intent createIntent() {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)this, changeQuickRedirect, false, 1831, new Class[0], Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        final Intent intent = new Intent();
        intent.setAction(RemoteAdViewBinder.serviceAction);
        intent.setPackage(RemoteAdViewBinder.servicePackage);
        return intent;
    }

    private boolean isBound() {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object)this, changeQuickRedirect, false, 1833, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Requires both a resolvable service and a connected interface, so a service field alone
        // does not count as bound.
        return this.isServiceAvailable(this.context) && this.service != null;
    }

    /**
     * Must run while holding lock, because Object.wait throws IllegalMonitorStateException
     * otherwise; showAdView holds it around this call.
     */
    private boolean waitForBinding() throws Exception {
        final PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1834, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        this.ensureBound();
        if (!this.isBound()) {
            // Give the connection callback a short chance to deliver the service.
            this.lock.wait(RemoteAdViewBinder.bindTimeoutMillis);
            // A timeout and a wake-up are treated alike: the bound state is checked once more and
            // that result is returned.
            return this.isBound();
        }
        return true;
    }

    private void ensureBound() {
        if (PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, 1832, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.service == null) {
            this.bindService();
        }
    }

    /**
     * Static setter that assigns and returns the new service without taking the lock.
     */
    public static IRemoteAdViewService setService(final RemoteAdViewBinder remoteAdViewBinder, final IRemoteAdViewService service) {
        return remoteAdViewBinder.service = service;
    }

    public boolean showAdView(final IBinderViewCallBack callBack) {
        final PatchProxyResult result = PatchProxy.proxy(new Object[]{ callBack }, (Object)this, changeQuickRedirect, false, 1828, new Class[] { IBinderViewCallBack.class }, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            synchronized (this.lock) {
                if (this.waitForBinding()) {
                    Logger.debugMessage(RemoteAdViewBinder.TAG, StringDecoder.decode(new byte[] {

                    }, ""));
                    this.service.showAdView(callBack);
                    return true;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Runs on success and on failure, so a call that got the service unbinds and clears it
            // before returning. If the wait timed out, nothing is unbound here, and a later
            // onServiceConnected can still set the service, which the next call then uses without
            // binding again.
            if (this.isBound()) {
                this.context.unbindService(this.connection);
                this.service = null;
            }
        }
        return false;
    }

    private boolean isServiceAvailable(final Context context) {
        final PatchProxyResult result = PatchProxy.proxy(new Object[] { context }, (Object)this, changeQuickRedirect, false, 1830, new Class[] { Context.class }, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            final Intent intent = this.createIntent();
            // Any exception, including one from the package manager, reports the service as
            // unavailable.
            return context != null && context.getPackageManager() != null && !context.getPackageManager().queryIntentServices(intent, 0).isEmpty();
        }
        catch (Exception ex) {
            return false;
        }
    }

    /**
     * After release the context is null, so a later showAdView finds no service, waits up to 100
     * ms and returns false. Exceptions during unbinding are ignored.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], (Object) this, changeQuickRedirect, false, 1835, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (this.isBound()) {
                this.context.unbindService(this.connection);
                this.service = null;
            }
            this.context = null;
        }
        catch (Exception ex) {}
    }
}
