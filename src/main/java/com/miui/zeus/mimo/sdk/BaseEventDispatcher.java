/*
 * Base for dispatchers that turn named events into progress and result callbacks on a single
 * EventListener. Subclasses implement handleEvent and report through dispatchProgress or
 * dispatchResult. Both helpers drop the event when no listener is set or when PatchProxy takes the
 * call.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public abstract class BaseEventDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and assigned through setListener. A later call replaces the earlier listener, and
     * setting null silences dispatch.
     */
    public EventListener listener;

    public abstract void handleEvent(String eventName, String url, DownloadTask materialPkg);

    public void setListener(EventListener eventListener) {
        this.listener = eventListener;
    }

    public void dispatchProgress(String eventName, DownloadTask materialPkg, long loadSize) {
        if (!PatchProxy.proxy(new Object[]{eventName, materialPkg, new Long(loadSize)}, this, changeQuickRedirect, false, 2329, new Class[]{String.class, DownloadTask.class, Long.TYPE}, Void.TYPE).isSupported && this.listener != null) {
            this.listener.onProgress(eventName, materialPkg, loadSize);
        }
    }

    public void dispatchResult(String eventName, DownloadTask materialPkg, long loadSize, DiagnosisStepResult diagnosisStepResult) {
        if (!PatchProxy.proxy(new Object[]{eventName, materialPkg, new Long(loadSize), diagnosisStepResult}, this, changeQuickRedirect, false, 2330, new Class[]{String.class, DownloadTask.class, Long.TYPE, DiagnosisStepResult.class}, Void.TYPE).isSupported && this.listener != null) {
            this.listener.onResult(eventName, materialPkg, loadSize, diagnosisStepResult);
        }
    }
}
