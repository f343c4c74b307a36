/*
 * Looks up one stored record by key and implements Callable, so the lookup can be handed to an
 * executor. queryRecord gets the writable database through ConfigHelper and queries one table with
 * the key as the only selection argument. It maps the first matching row into a CacheRecord,
 * taking the timestamp from that row's JSON extra through ConfigHelper.parseTimestamp. Errors are
 * logged and the result is null.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import java.util.concurrent.Callable;

import mimo_1011.strings.codec.StringDecoder;

import org.json.JSONObject;

public class RecordQuery implements Callable {

    public final ConfigHelper dbManager;
    public final String key;

    public RecordQuery(ConfigHelper dbManager, String key) {
        this.dbManager = dbManager;
        this.key = key;
    }

    /**
     * 查询数据库数据.
     */
    public CacheRecord queryRecord() throws Exception {
        String tag = StringDecoder.decode(new byte[]{}, "");
        String selection = StringDecoder.decode(new byte[]{}, "");
        Cursor cursor = null;
        try {
            SQLiteDatabase db = ConfigHelper.getDatabaseHelper(dbManager).getWritableDatabase();
            String tableName = StringDecoder.decode(new byte[]{},
                "");
            cursor = db.query(tableName, null, selection, new String[]{key},
                null, null, null);
            // The four column indexes are looked up by name once, before any row is read.
            int keyColumnIndex = cursor
                .getColumnIndex(StringDecoder.decode(new byte[]{}, ""));
            int cacheColumnIndex = cursor
                .getColumnIndex(StringDecoder.decode(new byte[]{},
                    ""));
            int typeColumnIndex = cursor
                .getColumnIndex(StringDecoder.decode(new byte[]{}, ""));
            int timestampColumnIndex = cursor
                .getColumnIndex(StringDecoder.decode(new byte[]{},
                    ""));
            // The body returns on the first row, so at most one record is built even when several
            // rows match. If no row matches, execution falls through to return null.
            while (cursor.moveToNext()) {
                CacheRecord record = new CacheRecord();
                record.key = cursor.getString(keyColumnIndex);
                String extra = cursor.getString(cacheColumnIndex);
                if (!TextUtils.isEmpty(extra)) {
                    record.extra = new JSONObject(extra);
                }
                // parseTimestamp receives null when the stored extra string is empty, because
                // extra is then left unset.
                record.timestamp = ConfigHelper.parseTimestamp(record.extra);
                record.content = cursor.getString(typeColumnIndex);
                record.duration = cursor.getLong(timestampColumnIndex);
                return record;
            }
        } catch (Exception e) {
            Logger.log(tag, e.getMessage());
        } finally {
            // The cursor is closed on every path, including the early return from inside the loop.
            // A failure to close is only logged.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger
                        .log(StringDecoder.decode(new byte[]{}, ""),
                            StringDecoder.decode(new byte[]{}, ""));
                }
            }
        }
        return null;
    }

    /**
     * call only forwards to queryRecord. Errors are caught inside it, so a Future built from this
     * usually yields null instead of an exception.
     */
    @Override
    public Object call() throws Exception {
        return queryRecord();
    }
}
