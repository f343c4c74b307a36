/*
 * Opens the SQLite database yugao_db at version 1 with a single table of title, key and classid
 * rows. getInstance hands out one lazily built shared helper.
 */
package com.belvinor.utils.yugao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * SQLite数据库帮助类
 */
public class YuGaoDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";
    private static final String DB_NAME = "yugao_db";
    private static final int DB_VERSION = 1;// 数据库版本
    public static String TABLE_NAME = "table_yugao";

    /**
     * volatile and the double check under the class lock ensure one instance; the first caller's
     * context is kept and later ones are ignored.
     */
    private static volatile YuGaoDBHelper instance = null;

    public YuGaoDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static YuGaoDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (YuGaoDBHelper.class) {
                if (instance == null) {
                    instance = new YuGaoDBHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column widths are declared but SQLite doesn't enforce varchar lengths.
        String sql = "CREATE TABLE IF NOT EXISTS table_yugao"
                + " (id integer primary key autoincrement, "
                + "tv_title varchar(20), tv_key varchar(20),classid varchar(20)"
                + ")";
        try {
            db.execSQL(sql);
        } catch (SQLException exception) {
            // The error is only logged, so the database opens even without the table.
            Log.e(TAG, "onCreate " + TABLE_NAME + "Error" + exception.toString());
        }
    }

    /**
     * Raising DB_VERSION would call this, and it changes nothing in the schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
