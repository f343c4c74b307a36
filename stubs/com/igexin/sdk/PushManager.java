/*
 * Plain stand-in (kind 2) for the Getui push SDK, which no registry serves.
 * Only the members the project calls. Initialising registers the install as the service does: it is
 * given a client id (one per install, kept in the app's storage); no push server is reached, so no
 * message arrives and feedback for a push message is not sent.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private static final String CLIENT_ID = "clientid";

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Registers the install: its client id is made on the first call and kept from then on. */
    public void initialize(Context context) {
        SharedPreferences store = store(context);
        if (!store.contains(CLIENT_ID)) {
            store.edit().putString(CLIENT_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** The install's client id; null until the push service was first initialised. */
    public String getClientid(Context context) {
        return store(context).getString(CLIENT_ID, null);
    }

    public void sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
    }

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences("getui_push", Context.MODE_PRIVATE);
    }
}
