/*
 * Base class for background tasks in which subclasses put their work in execute() rather than
 * run(). run() is final and catches every Throwable from execute(). It logs that Throwable under
 * the stored tag with a message formatted from taskName, so no failure reaches the thread running
 * the task.
 */
package com.miui.zeus.mimo.sdk;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import mimo_1011.text.codec.StringDecoder;

public abstract class SafeRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String tag;
    private String taskName;
    private boolean silent;

    public SafeRunnable(String tag, String taskName) {
        this(tag, taskName, false);
    }

    public SafeRunnable(String tag, String taskName, boolean silent) {
        this.tag = StringUtils2.normalize(tag);
        this.taskName = StringUtils2.normalize(taskName);
        this.silent = silent;
    }

    /**
     * Final so that subclasses cannot skip the catch-and-log wrapper. If PatchProxy reports
     * isSupported, execute() is not called at all.
     */
    public final void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2823, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            execute();
        } catch (Throwable throwable) {
            String errMsg = String.format(StringDecoder.decode(new byte[0], ""), new Object[]{this.taskName});
            Logger.errorWithThrowable(this.tag, errMsg, throwable);
        }
    }

    public abstract void execute() throws Exception;
}
