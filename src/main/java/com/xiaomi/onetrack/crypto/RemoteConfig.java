/*
 * Supplies two string values fetched from a server and caches them, both in memory and, encrypted
 * with KeyStoreCipher, in preferences. getValues calls getConfig, which tries the in-memory object
 * first, then the decrypted preference entry, then fetchConfig over the network. fetchConfig sends
 * a fresh key encrypted with RsaCipher's built-in public key, uses that key to decrypt the first
 * returned field, and persists the result with an update time. A single instance, created lazily
 * through InstanceHolder, owns the cache.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.ContextHolder;
import com.xiaomi.onetrack.net.HttpClient;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.CheckUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefStore;

import java.util.HashMap;
import java.util.Map;

import mimo_1011.strings.codec.StringDecoder;

import org.json.JSONObject;

public class RemoteConfig {
    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final String PARAM_KEY = StringDecoder.decode(new byte[]{}, "");
    private static final String FIELD_SECOND = StringDecoder.decode(new byte[]{}, "");
    private static final String FIELD_FIRST = StringDecoder.decode(new byte[]{}, "");
    /**
     * Returned when CheckUtils blocks the fetch; optString on it gives empty strings for both
     * fields.
     */
    public static final JSONObject EMPTY_JSON = new JSONObject();
    /**
     * Read once when the singleton is constructed and reused for every KeyStoreCipher call.
     */
    private Context context = ContextHolder.getContext();
    private JSONObject cachedConfig = null;
    /**
     * getValues overwrites both slots on every call and returns this same array, so a caller
     * holding an earlier result sees later values.
     */
    private String[] cachedValues = new String[2];

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return RemoteConfig.InstanceHolder.get();
    }

    /**
     * Logs only whether both values are present; the debug messages are fixed strings with no
     * value appended.
     */
    private void logValues() {
        if (Logger.enabled) {
            if (!TextUtils.isEmpty(this.cachedValues[0]) && !TextUtils.isEmpty(this.cachedValues[1])) {
                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
            } else {
                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
            }
        }
    }

    private JSONObject getConfig() {
        JSONObject config = this.cachedConfig;
        // A null result from the preference entry leaves cachedConfig null, so the next call tries
        // the preferences again.
        if (config == null) {
            config = this.loadCachedConfig();
            if (config != null) {
                this.cachedConfig = config;
            }
        }

        // With no usable cache, the network fetch runs on the caller's thread; if it fails it
        // returns cachedConfig, which may still be null.
        return config == null ? this.fetchConfig() : config;
    }

    private JSONObject loadCachedConfig() {
        try {
            String stored = PrefStore.getCachedConfig();
            if (TextUtils.isEmpty(stored)) {
                return null;
            } else {
                // Any decrypt or JSON parse failure is caught below and treated as no cache, which
                // leads getConfig to fetch.
                String decrypted = KeyStoreCipher.decrypt(this.context, stored);
                return new JSONObject(decrypted);
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            return null;
        }
    }

    /**
     * synchronized on the instance, so concurrent getValues calls do not fetch at the same time or
     * interleave writes to the shared array.
     */
    public synchronized String[] getValues() {
        JSONObject config = this.getConfig();
        String[] values = this.cachedValues;
        String first;
        if (config != null) {
            first = config.optString(FIELD_FIRST);
        } else {
            first = "";
        }

        // A missing config or missing field puts an empty string, not null, in the slot.
        values[0] = first;
        values = this.cachedValues;
        String second;
        if (config != null) {
            second = config.optString(FIELD_SECOND);
        } else {
            second = "";
        }

        values[1] = second;
        this.logValues();
        return this.cachedValues;
    }

    public JSONObject fetchConfig() {
        try {
            // When blocked, no request is sent and nothing is cached or stored.
            if (CheckUtils.isBlocked(TAG)) {
                return EMPTY_JSON;
            }

            // A new key is made per request, and only this call holds it to decrypt the server's
            // first field.
            byte[] aesKey = AesCipher.generateKey();
            byte[] encryptedKey = RsaCipher.encryptWithPublicKey(aesKey);
            String encodedKey = Base64Util.encode(encryptedKey);
            Map<String, String> params = new HashMap<>();
            params.put(PARAM_KEY, encodedKey);
            String serverUrl = AppInfo.getInstance().getServerUrl();
            String response = HttpClient.request(serverUrl, params, true);

            if (!TextUtils.isEmpty(response)) {
                JSONObject responseJson = new JSONObject(response);

                // optInt gives 0 when the field is absent or not numeric, so such a response
                // passes the code check as long as data is an object.
                int code = responseJson.optInt(StringDecoder.decode(new byte[]{}, ""));
                JSONObject data = responseJson.optJSONObject(StringDecoder.decode(new byte[]{}, ""));

                if (code == 0 && data != null) {
                    String first = data.optString(FIELD_FIRST);
                    String second = data.optString(FIELD_SECOND);

                    // If either field is empty, the earlier cachedConfig, possibly null, is
                    // returned.
                    if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
                        // 使用本地生成的密钥解密下发的第一个字段
                        String decrypted = Base64Util.encode(AesCipher.decrypt(Base64Util.decode(first), aesKey));
                        // The first field is stored as its decrypted bytes re-encoded in Base64,
                        // while the second is kept exactly as received.
                        JSONObject config = new JSONObject();
                        config.put(FIELD_FIRST, decrypted);
                        config.put(FIELD_SECOND, second);
                        // cachedConfig is set before persisting, so if KeyStoreCipher or PrefStore
                        // throws, the catch logs it and the final return still gives this fresh
                        // config, with no update time written.
                        this.cachedConfig = config;
                        String encrypted = KeyStoreCipher.encrypt(this.context, config.toString());
                        PrefStore.setCachedConfig(encrypted);
                        PrefStore.setLastUpdateTime(System.currentTimeMillis());
                        return this.cachedConfig;
                    }
                }
            }
        } catch (Exception exc) {
            String message = StringDecoder.decode(new byte[]{}, "");

            String detail = exc.toString();

            Logger.error(TAG, message + detail);
        }

        return this.cachedConfig;
    }

    /**
     * INSTANCE is created when get first loads this class, and JVM class initialization runs that
     * once across threads.
     */
    private static final class InstanceHolder {
        private static final RemoteConfig INSTANCE = new RemoteConfig();

        private InstanceHolder() {
        }

        public static RemoteConfig get() {
            return INSTANCE;
        }
    }
}
