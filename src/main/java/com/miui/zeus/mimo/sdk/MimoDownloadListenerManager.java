/*
 * Process-wide registry that maps a string key to a download listener, so code holding only the
 * key can find the listener registered for it. getInstance lazily creates the single instance.
 * addListener, getListener and removeListener share one ConcurrentHashMap, and each ignores a null
 * or empty key. getListener's parameter is named packageName while the others say tag, but all
 * three index the same map.
 */
package com.miui.zeus.mimo.sdk;

import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MimoDownloadListenerManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile MimoDownloadListenerManager instance;
    /**
     * ConcurrentHashMap rejects null values, so adding a null listener under a non-empty key
     * throws NullPointerException.
     */
    private Map<String, BaseMimoDownloadListener> listeners = new ConcurrentHashMap();

    private MimoDownloadListenerManager() {
    }

    public static MimoDownloadListenerManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1888, new Class[0], MimoDownloadListenerManager.class);
        if (proxy.isSupported) {
            return (MimoDownloadListenerManager) proxy.result;
        }
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (MimoDownloadListenerManager.class) {
                if (instance == null) {
                    instance = new MimoDownloadListenerManager();
                }
            }
        }
        return instance;
    }

    public void addListener(String tag, BaseMimoDownloadListener baseMimoDownloadListener) {
        if (PatchProxy.proxy(new Object[]{tag, baseMimoDownloadListener}, this, changeQuickRedirect, false, 1889, new Class[]{String.class, BaseMimoDownloadListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A second add under the same key replaces the earlier listener.
        if (!TextUtils.isEmpty(tag)) {
            this.listeners.put(tag, baseMimoDownloadListener);
        }
    }

    public BaseMimoDownloadListener getListener(String packageName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{packageName}, this, changeQuickRedirect, false, 1890, new Class[]{String.class}, BaseMimoDownloadListener.class);
        if (proxy.isSupported) {
            return (BaseMimoDownloadListener) proxy.result;
        }
        // A null or empty key returns null without touching the map, and an unknown key also
        // yields null.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        return this.listeners.get(packageName);
    }

    public void removeListener(String tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 1891, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removing a key that is not present leaves the map unchanged.
        if (!TextUtils.isEmpty(tag)) {
            this.listeners.remove(tag);
        }
    }
}
