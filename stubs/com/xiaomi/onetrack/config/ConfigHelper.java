// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: its config store.
// A plain stand-in: no config is ever stored, so every version is 0.
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.core.ContextHolder;

import org.json.JSONObject;

public class ConfigHelper {
    private static ConfigHelper instance;
    private ConfigDatabaseHelper databaseHelper;

    public static synchronized ConfigHelper getInstance() {
        if (instance == null) {
            instance = new ConfigHelper();
        }
        return instance;
    }

    public static synchronized SQLiteOpenHelper getDatabaseHelper(ConfigHelper helper) {
        if (helper.databaseHelper == null) {
            helper.databaseHelper = new ConfigDatabaseHelper(ContextHolder.getContext());
        }
        return helper.databaseHelper;
    }

    public static long parseTimestamp(JSONObject extra) {
        return 0;
    }

    public int getVersion(String key) {
        return 0;
    }
}
