/*
 * Plain stand-in (kind 2) for the Getui push SDK, which no registry serves.
 * Only the members the project calls. The device never registers with a push server, so it has
 * no client id (null), and feedback for a push message is not sent.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starting the push service does nothing here: no client id is ever assigned. */
    public void initialize(Context context) {
    }

    public String getClientid(Context context) {
        return null;
    }

    public void sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
    }
}
