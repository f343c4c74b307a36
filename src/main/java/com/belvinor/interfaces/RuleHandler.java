/*
 * Delivers results from any thread to the main thread. The send methods post a message on the main
 * looper, and handleMessage routes it by its code to onSuccess or onFailure, which subclasses
 * implement.
 */
package com.belvinor.interfaces;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 规则解析结果回调：可在任意线程 send，结果在主线程交给 onSuccess / onFailure
 */
public abstract class RuleHandler extends Handler {
    private static final int MSG_SUCCESS = 1;
    private static final int MSG_FAILURE = 2;

    /**
     * The handler is bound to the main looper whatever thread constructs it.
     */
    public RuleHandler() {
        super(Looper.getMainLooper());
    }

    public void sendSuccessMessage(Object object) {
        obtainMessage(MSG_SUCCESS, object).sendToTarget();
    }

    public void sendFailureMessage(Object msg) {
        obtainMessage(MSG_FAILURE, msg).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message code other than the two above is ignored.
        if (msg.what == MSG_SUCCESS) {
            onSuccess(msg.obj);
        } else if (msg.what == MSG_FAILURE) {
            onFailure(msg.obj);
        }
    }

    public abstract void onSuccess(Object object);

    public abstract void onFailure(Object msg);
}
