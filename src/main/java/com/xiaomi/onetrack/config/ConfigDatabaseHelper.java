/*
 * Opens the config SQLite database at version 1 and creates its single table from CREATE_TABLE_SQL
 * the first time the database is created. The column-name constants are public so other classes
 * can build queries against the same table. onUpgrade is empty, so a version change leaves the
 * existing tables as they are.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import mimo_1011.runtime.text.StringCodec;

public class ConfigDatabaseHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;//版本号
    private static final String TAG = StringCodec.decode(new byte[]{}, "");
    public static final String KEY_CONST_A = StringCodec.decode(new byte[]{}, "");
    public static final String KEY_CONST_B = StringCodec.decode(new byte[]{}, "");
    public static final String KEY_CONST_C = StringCodec.decode(new byte[]{}, "");
    public static final String KEY_CONST_D = StringCodec.decode(new byte[]{}, "");
    public static final String KEY_CONST_E = StringCodec.decode(new byte[]{}, "");
    public static final String KEY_CONST_F = StringCodec.decode(new byte[]{}, "");
    public static final String TABLE_NAME = StringCodec.decode(new byte[]{}, "");
    public static final String CREATE_TABLE_SQL = StringCodec.decode(new byte[]{}, "");

    public ConfigDatabaseHelper(Context context) {
        // SQLiteOpenHelper compares the version passed here, 1, with the version stored in the
        // database file to decide whether to call onCreate or onUpgrade. The null argument means
        // the default cursor factory is used.
        super(context, StringCodec.decode(new byte[]{}, ""), null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // This runs only when the database file does not exist yet, so changes to CREATE_TABLE_SQL
        // do not reach databases that already exist.
        database.execSQL(CREATE_TABLE_SQL);
        Log.d(TAG, StringCodec.decode(new byte[]{}, ""));
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
