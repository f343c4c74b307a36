/*
 * Fetches remote configuration over HTTP, saves the returned data, tag and a randomized expiry in
 * PrefStore, and serves per-id interval values parsed from the saved JSON. updateIfNeeded fetches
 * only when the network is up and the saved config is missing or stale. updateAsync runs a
 * ConfigFetchTask on the thread pool, and update fetches without the staleness check. getIntervals
 * reads an in-memory map first, then parses the saved JSON, then falls back to built-in defaults.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.core.ContextHolder;
import com.xiaomi.onetrack.crypto.DigestUtil;
import com.xiaomi.onetrack.net.HttpUtil;
import com.xiaomi.onetrack.net.NetworkUtil;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.PrefStore;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.CheckUtils;
import com.xiaomi.onetrack.util.AppInfo;
import com.xiaomi.onetrack.util.StringUtil;
import com.xiaomi.onetrack.util.ThreadPool;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import mimo_1011.runtime.text.StringCodec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 配置管理模块
 */
public class ConfigManager {
    private static final String TAG = StringCodec.decode(new byte[]{}, "");
    public static final String KEY_ID = StringCodec.decode(new byte[]{}, "");
    private static final String KEY_INTERVAL = StringCodec.decode(new byte[]{}, "");
    private static final String KEY_LIST = StringCodec.decode(new byte[]{}, "");


    /**
     * parseResponse always sets the expiry 1 to 2 days ahead, so shouldUpdate treats an expiry
     * farther ahead than this TTL as invalid. This can happen, for example, after the device clock
     * moves backwards.
     */
    private static final long CONFIG_TTL_MS = 172800000L;//配置的有效期,单位毫秒,默认为2天
    private static final String SDK_VERSION = StringCodec.decode(new byte[]{}, "");
    /**
     * Filled once from the saved JSON and never cleared in this class, so config saved later does
     * not change what getIntervals returns once the map is non-empty.
     */
    private static ConcurrentHashMap<Integer,Integer> cache = new ConcurrentHashMap<>();

    public static void updateAsync(){
        ThreadPool.execute(new ConfigFetchTask());
    }

    public static void updateIfNeeded(){
        if (shouldUpdate()){
            fetchConfig();
        }else{
            Logger.debug(TAG, StringCodec.decode(new byte[]{}, ""));
        }
    }

    public static Map<Integer,Integer> getIntervals(){
        try {
            if (!cache.isEmpty()) {
                // Returns the live shared map rather than a copy.
                return cache;
            }
            String configResult = PrefStore.getConfigJson();
            if (!TextUtils.isEmpty(configResult)) {
                // If the list is absent, dataArray is null and the loop throws. The catch below
                // logs this and the defaults are used.
                JSONArray dataArray = new JSONObject(configResult).optJSONArray(KEY_LIST);
                for(int i=0;i<dataArray.length();i++){
                    JSONObject object = dataArray.getJSONObject(i);
                    int id = object.optInt(KEY_ID);
                    int cacheTime = object.optInt(KEY_INTERVAL);
                    // Entries are kept only when both values are positive; for example, an entry
                    // with id 2 and interval 0 is dropped.
                    if (id > 0 && cacheTime > 0) {
                        cache.put(id, cacheTime);
                    }
                }
            }
        } catch (Exception exception){
            Logger.debug(TAG, StringCodec.decode(new byte[]{}, "") + exception.toString());
        }
        if (cache.isEmpty()) {
            // The defaults are not stored in cache, so the next call tries parsing the saved JSON
            // again.
            return defaultIntervals();
        }
        return cache;
    }

    public static void update() {
        fetchConfig();
    }

    private static boolean shouldUpdate() {
        if (!NetworkUtil.isConnected()) {
            Logger.warn(TAG, StringCodec.decode(new byte[]{}, ""));
            return false;
        } else if (TextUtils.isEmpty(PrefStore.getConfigJson())) {
            return true;
        } else {
            long expireTime = PrefStore.getConfigExpireTime();
            // Example: with expiry 500 and now 1000, the config has expired; with expiry 3 days
            // ahead it exceeds the TTL; in both cases this returns true. With expiry 1 day ahead
            // it returns false.
            return expireTime < System.currentTimeMillis() || expireTime - System.currentTimeMillis() > CONFIG_TTL_MS;
        }
    }

    private static void fetchConfig() {
        // When the check reports TAG as restricted, no request is sent and nothing is saved.
        if (CheckUtils.isRestricted(TAG)) {
            return;
        }
        Map<String, String> requestParams = new HashMap<>();
        try {
            Context context = ContextHolder.getContext();
            String oaid = OaidProvider.getInstance().getOaid(context);
            if (StringUtil.isNotEmpty(oaid)) {
                // A non-empty OAID is sent only as a DigestUtil hex digest; an empty or null value
                // is put in the map unchanged.
                oaid = DigestUtil.digestHex(oaid);
            }
            requestParams.put(StringCodec.decode(new byte[]{}, ""), oaid);
            requestParams.put(StringCodec.decode(new byte[]{}, ""), CheckUtils.getSystemVersion());
            requestParams.put(StringCodec.decode(new byte[]{}, ""), CheckUtils.getDeviceModel());
            requestParams.put(StringCodec.decode(new byte[]{}, ""), CheckUtils.isInternationalBuild() ? StringCodec.decode(new byte[]{}, "") : StringCodec.decode(new byte[]{}, ""));
            requestParams.put(StringCodec.decode(new byte[]{}, ""), StringCodec.decode(new byte[]{}, ""));
            requestParams.put(StringCodec.decode(new byte[]{}, ""), ContextHolder.getAppId());
            requestParams.put(StringCodec.decode(new byte[]{}, ""), CheckUtils.getRegion());
            requestParams.put(StringCodec.decode(new byte[]{}, ""), DeviceUtil.getDeviceId());
            requestParams.put(StringCodec.decode(new byte[]{}, ""), CheckUtils.getLocale());
            requestParams.put(StringCodec.decode(new byte[]{}, ""), SDK_VERSION);
            String baseUrl = AppInfo.getInstance().getConfigUrl();
            String respond = HttpUtil.request(baseUrl, requestParams, true);
            Logger.debug(TAG, StringCodec.decode(new byte[]{}, "") + baseUrl + StringCodec.decode(new byte[]{}, "") + respond);
            parseResponse(respond);
        } catch (IOException exception) {
            Logger.debug(TAG, StringCodec.decode(new byte[]{}, "") + exception.toString());
        }
    }

    private static HashMap<Integer, Integer> defaultIntervals() {
        // Three fixed entries (1, 2 and 3) are used only when no valid entries can be read. A new
        // map is built on each call.
        HashMap<Integer, Integer> hashMap = new HashMap<>();
        hashMap.put(1, 1000);
        hashMap.put(2, 15000);
        hashMap.put(3, 900000);
        return hashMap;
    }

    private static void parseResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // optInt gives 0 for a missing field too, so a response without a status code is
            // handled as success. Any other code leaves the saved config and expiry untouched.
            if (json.optInt(StringCodec.decode(new byte[]{}, "")) == 0) {
                String tag = json.optString(StringCodec.decode(new byte[]{}, ""));
                JSONObject data = json.optJSONObject(StringCodec.decode(new byte[]{}, ""));
                if (data != null) {
                    JSONObject appConfig = data.optJSONObject(StringCodec.decode(new byte[]{}, ""));
                    if (appConfig != null) {
                        AppInfo.getInstance().update(appConfig);
                    }
                    // The whole data object is saved; getIntervals later reads the list from it.
                    PrefStore.saveConfigJson(data.toString());
                    PrefStore.saveConfigTag(tag);
                }
                // The expiry is now plus 1 day plus a random 0 to 1 day; for example, a random
                // value of 43200000 gives now plus 1.5 days. It is set even when data is absent.
                PrefStore.setConfigExpireTime(System.currentTimeMillis() + 86400000L + ((long) new Random().nextInt(86400000)));
            }
        } catch (JSONException exception) {
            Logger.debug(TAG, StringCodec.decode(new byte[]{}, "") + exception.toString());
        }
    }
}
