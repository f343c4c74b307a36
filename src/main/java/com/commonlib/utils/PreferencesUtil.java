package com.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key/value settings kept in one SharedPreferences file. The application calls
 * {@link #init(Context)} once at start; everyone else goes through {@link #getInstance()}.
 * Getters without a default return "" for strings and 0 for numbers.
 */
public class PreferencesUtil {
    private static final String PREFS_NAME = "tv_main_preferences";
    private static final String KEY_PIXEL_FORMAT = "pixelFormat";

    private static PreferencesUtil instance;

    private final SharedPreferences preferences;

    private PreferencesUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Binds the store to the application's context. Called again, it rebinds.
     */
    public static synchronized void init(Context context) {
        instance = new PreferencesUtil(context);
    }

    public static synchronized PreferencesUtil getInstance() {
        if (instance == null) {
            throw new IllegalStateException("PreferencesUtil.init(Context) has not been called");
        }
        return instance;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void removeKey(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * The overlay pixel format chosen for the player, or "" when none is set (the player then
     * uses its own default).
     */
    public String getPixelFormat() {
        return getString(KEY_PIXEL_FORMAT, "");
    }
}
