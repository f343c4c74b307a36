/*
 * Handles a config response: for each item in its array whose remote version is above the version
 * ConfigHelper holds locally, whose key is registered in ConfigCache and which is not already
 * pending, it posts a message to the ConfigCache handler after a random delay. It then marks the
 * key pending. The pending map and handler are static state shared through ConfigCache, so the
 * pending flag stops later runs of this task from queueing the same key again while the flag stays
 * true.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import mimo_1011.runtime.text.StringCodec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 事件上传配置，结果回来后做的处理
 */
public class AppConfigTask implements Runnable {
    /**
     * 请求返回结果
     */
    public final JSONObject json;
    public final ConfigCache owner;

    /**
     * The response must be non-null, because run() calls optJSONArray on it without a check.
     */
    public AppConfigTask(ConfigCache configCache, JSONObject response) {
        this.owner = configCache;
        this.json = response;
    }

    @Override // java.lang.Runnable
    public void run() {
        String configKey;
        Logger.debug(StringCodec.decode(new byte[]{}, ""), StringCodec.decode(new byte[]{}, ""));
        // A missing or non-array field yields null, and the task then does nothing.
        JSONArray items = this.json.optJSONArray(StringCodec.decode(new byte[]{}, ""));
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) {
                    // A non-object entry gets an empty key, which the isEmpty check below skips.
                    configKey = "";
                } else {
                    configKey = item.optString(StringCodec.decode(new byte[]{}, ""));
                }
                Logger.debug(StringCodec.decode(new byte[]{}, ""), StringCodec.decode(new byte[]{}, "") + configKey);
                if (!TextUtils.isEmpty(configKey)) {
                    // optInt gives 0 when the field is absent, so such items fail the
                    // remoteVersion > 0 test.
                    int remoteVersion = item == null ? 0 : item.optInt(StringCodec.decode(new byte[]{}, ""));
                    int localVersion = ConfigHelper.getInstance().getVersion(configKey);
                    boolean registered = ConfigCache.isRegistered(configKey);
                    // containsKey is checked first so that a missing key never unboxes a null
                    // Boolean.
                    boolean pending = ConfigCache.getPendingMap().containsKey(configKey) && ConfigCache.getPendingMap().get(configKey);
                    Logger.debug(StringCodec.decode(new byte[]{}, ""), StringCodec.decode(new byte[]{}, "") + localVersion + StringCodec.decode(new byte[]{}, "") + remoteVersion + StringCodec.decode(new byte[]{}, "") + registered + StringCodec.decode(new byte[]{}, "") + pending);
                    // Example: local 3, remote 5, registered, not pending gives a schedule; remote
                    // 3 or 0, or an unregistered key, gives nothing.
                    if (remoteVersion > 0 && remoteVersion > localVersion && registered && !pending) {
                        Message message = Message.obtain();
                        message.what = 0;
                        message.obj = configKey;
                        // random delay of up to 30 minutes
                        long delay = (long) (Math.random() * 1800000.0d);
                        Logger.debug(StringCodec.decode(new byte[]{}, ""), StringCodec.decode(new byte[]{}, "") + delay + StringCodec.decode(new byte[]{}, ""));
                        // The message carries what 0 and the key as obj, so the handler receives
                        // the key to refresh.
                        ConfigCache.getHandler().sendMessageDelayed(message, delay);
                        // Set right after posting, so a second response arriving before the
                        // message runs does not post a duplicate.
                        ConfigCache.getPendingMap().put(configKey, true);
                    }
                }
            }
        }
    }
}
