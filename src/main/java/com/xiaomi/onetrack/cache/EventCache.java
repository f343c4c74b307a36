/*
 * Keeps event records in a local SQLite table, encrypting each record's JSON content before it is
 * stored and decrypting it when batches are read back. Callers use the singleton from init or
 * getInstance; enqueueEvent posts an InsertTask to BackgroundWorker, and insertFromTask is the
 * static entry that runs the private insertRecord on a given cache. loadBatch returns decoded
 * events together with their row ids, so the caller can pass those ids to deleteByIds once the
 * events are handled. ConfigState.setDisabled is set to false after each successful insert and to
 * whether the table is empty after each deletion.
 */
package com.xiaomi.onetrack.cache;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.xiaomi.onetrack.config.ConfigState;
import com.xiaomi.onetrack.core.ContextHolder;
import com.xiaomi.onetrack.core.EventRecord;
import com.xiaomi.onetrack.crypto.AesCipher;
import com.xiaomi.onetrack.crypto.Base64Util;
import com.xiaomi.onetrack.crypto.DigestUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefStore;
import mimo_1011.common.text.StringDecoder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 事件本地缓存，负责 event 数据的读写
public class EventCache {

    private static final String TAG = StringDecoder.decode(new byte[]{}, "");
    private static final boolean DEBUG = false;

    private static final int RETENTION_LIMIT = 300;

    private static final int RETENTION_DAYS = 7;

    // 单条 event 上限大小
    private static final int MAX_BLOB_SIZE = 200 * 1024;

    // 单次批量读取的数据上限
    private static final int MAX_BATCH_SIZE = 300 * 1024;

    /**
     * Sort order for the loadBatch query; the check on the first row's sequence relies on rows
     * arriving in this order.
     */
    private static final String orderBy = StringDecoder.decode(new byte[]{}, "");

    /**
     * Shared by all database work; insertRecord and deleteByIds synchronize on it, while
     * loadBatch, getCount and clearAll run without that lock.
     */
    private DbHelper helper;
    private static EventCache instance;
    /**
     * A single static receiver instance, registered once by the constructor when the singleton is
     * built.
     */
    private static BroadcastReceiver receiver = new TimeChangeReceiver();

    /**
     * Only init calls this, so opening the helper, scheduling cleanup and registering the receiver
     * happen once while the instance stays set; the Context comes from ContextHolder.getContext().
     */
    private EventCache() {
        Context context = ContextHolder.getContext();
        helper = new DbHelper(context);
        scheduleCleanup();
        registerReceiver(context);
    }

    public static DbHelper getHelper(EventCache cache) {
        return cache.helper;
    }

    /**
     * Listens for the two actions added below; what happens on receipt is up to
     * TimeChangeReceiver.
     */
    private static void registerReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, ""));
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, ""));
        context.registerReceiver(receiver, intentFilter);
    }

    public static void insertFromTask(EventCache cache, EventRecord eventRecord) {
        cache.insertRecord(eventRecord);
    }

    /**
     * Invalid records are logged and dropped; valid ones get their fields plus the current time,
     * and their content is stored encrypted.
     */
    private void insertRecord(EventRecord eventRecord) {
        synchronized (this.helper) {
            if (!eventRecord.isValid()) {
                Logger.warn(TAG, StringDecoder.decode(new byte[]{}, "") + eventRecord.getEventName());
                return;
            }
            SQLiteDatabase database = this.helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(StringDecoder.decode(new byte[]{}, ""), eventRecord.getAppId());
            values.put(StringDecoder.decode(new byte[]{}, ""), eventRecord.getPackageName());
            values.put(StringDecoder.decode(new byte[]{}, ""), eventRecord.getEventName());
            values.put(StringDecoder.decode(new byte[]{}, ""), Integer.valueOf(eventRecord.getPriority()));
            values.put(StringDecoder.decode(new byte[]{}, ""), Long.valueOf(System.currentTimeMillis()));
            String modifiedPayload = eventRecord.getContent().toString();
            byte[] modifiedPayloadBytes = encrypt(modifiedPayload);
            // The limit applies to the encrypted bytes, not the JSON text: a 204,801-byte
            // ciphertext is rejected and nothing is inserted.
            if (modifiedPayloadBytes.length > MAX_BLOB_SIZE) {
                Logger.error(TAG, StringDecoder.decode(new byte[]{}, ""));
                return;
            }
            values.put(StringDecoder.decode(new byte[]{}, ""), modifiedPayloadBytes);
            long insertResult = database.insert(StringDecoder.decode(new byte[]{}, ""), null, values);
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + insertResult);
            // SQLiteDatabase.insert returns -1 on failure, so the follow-up steps run only when a
            // row was actually written.
            if (insertResult != -1) {
                // getCount costs an extra query, so it runs only when debug logging is on.
                if (Logger.debugEnabled) {
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + this.getCount());
                }
                long currentTime = System.currentTimeMillis();
                // Only events with this one specific name update the saved event time.
                if (StringDecoder.decode(new byte[]{}, "").equals(eventRecord.getEventName())) {
                    PrefStore.saveEventTime(currentTime);
                }
                ConfigState.setDisabled(false);
            }
        }
    }

    // 清空全部缓存数据
    private void clearAll() {
        try {
            this.helper.getWritableDatabase().delete(StringDecoder.decode(new byte[]{}, ""), null, null);
            Logger.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed query reports 0, which deleteByIds then treats as an empty table.
     */
    public long getCount() {
        try {
            SQLiteDatabase db = this.helper.getReadableDatabase();
            return DatabaseUtils.queryNumEntries(db, StringDecoder.decode(new byte[]{}, ""));
        } catch (Exception e) {
            String msg = StringDecoder.decode(new byte[]{}, "") + e.getMessage();
            Logger.error(TAG, msg);
            return 0;
        }
    }

    public static EventCache getInstance() {
        if (instance == null) {
            init(ContextHolder.getAppContext());
        }
        return instance;
    }

    // 初始化
    public static void init(Context context) {
        // The outer check skips the lock once the instance exists; the inner check stops a second
        // construction when two threads pass the outer check together.
        if (instance == null) {
            synchronized (EventCache.class) {
                if (instance == null) {
                    instance = new EventCache();
                }
            }
        }
    }

    /**
     * Only posts the insert to BackgroundWorker, so the caller does no database work itself.
     */
    public synchronized void enqueueEvent(EventRecord eventRecord) {
        BackgroundWorker.post(new InsertTask(this, eventRecord));
    }

    /**
     * Returns null for an empty table, when the first row's sequence is above from, or on any
     * exception. Each row is decrypted, parsed and added with its id; batchSize sums the decrypted
     * text length, and the loop stops after the row that brings it to at least 307,200 characters.
     * For example, with 100,000-character rows the sum is 300,000 after three rows, the fourth row
     * raises it to 400,000, and the batch holds four rows.
     */
    public EventBatch loadBatch(int from) {
        Cursor cursor = null;
        int recordCount = 0;
        int batchSize = 0;
        String jsonText;
        try {
            cursor = this.helper.getReadableDatabase().query(StringDecoder.decode(new byte[]{}, ""), null, null, null, null, null, orderBy);
            int columnId = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, ""));
            int columnType = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, ""));
            int columnSize = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, ""));
            int columnFlag = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, ""));
            int columnSequence = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, ""));
            int columnPayload = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, ""));
            int columnTimestamp = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, ""));
            JSONArray eventArray = new JSONArray();
            ArrayList<Long> localIds = new ArrayList<>();

            boolean isFirst = true;
            while (cursor.moveToNext()) {
                long localId = cursor.getLong(columnId);
                long timestamp = cursor.getLong(columnTimestamp);
                String type = cursor.getString(columnType);
                byte[] payload = cursor.getBlob(columnPayload);
                if (payload != null) {
                    jsonText = decrypt(payload);
                } else {
                    jsonText = null;
                }
                // 只检查第一条记录，超出请求范围时放弃本次读取
                if (isFirst) {
                    // Later rows are not checked, so rows with a larger sequence can still join
                    // the batch once the first row passes.
                    int sequence = cursor.getInt(columnSequence);
                    if (sequence > from) {
                        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + from + StringDecoder.decode(new byte[]{}, "") + sequence);
                        return null;
                    }
                    isFirst = false;
                }
                // Parsing sits outside the inner try, so a parse failure reaches the outer catch
                // and the whole load returns null.
                JSONObject itemObject = new JSONObject(jsonText);
                try {
                    eventArray.put(itemObject);
                    localIds.add(localId);
                    recordCount++;
                } catch (Exception e) {
                    Logger.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);
                }
                // Counts decrypted characters, not stored bytes.
                batchSize += jsonText.length();
                if (batchSize >= MAX_BATCH_SIZE) {
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + batchSize);
                    break;
                }
            }
            if (localIds.size() > 0) {
                boolean hasNext;
                if (cursor.isAfterLast()) {
                    Logger.debug(TAG, StringDecoder.decode(new byte[]{}, ""));
                    hasNext = true;
                } else if (cursor.getInt(columnSequence) <= from) {
                    hasNext = false;
                } else {
                    hasNext = true;
                }
                return new EventBatch(eventArray, recordCount, localIds, hasNext);
            }
            return null;
        } catch (SQLiteBlobTooBigException e) {
            Logger.error(TAG, StringDecoder.decode(new byte[]{}, ""), e);
            clearAll();
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
        } finally {
            // Runs on every exit, including the early returns inside the loop.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public void scheduleCleanup() {
        // CleanupTask runs on BackgroundWorker one second after construction.
        BackgroundWorker.postDelayed(new CleanupTask(this), 1000L);
    }

    /**
     * Builds a single WHERE clause from the ids: prefix, postfix and the first id, then a
     * separator before each further id, then a closing piece. Returns 0 for a null or empty list
     * or on any error.
     */
    public int deleteByIds(ArrayList<Long> ids) {
        synchronized (this.helper) {
            if (ids == null || ids.size() == 0) {
                return 0;
            }

            try {
                SQLiteDatabase database = this.helper.getWritableDatabase();
                // This is only the builder's starting capacity: for three ids where the first is
                // 1234 it is (4+1)*3+16 = 31, and longer ids simply grow the builder.
                int estimateSize = (Long.toString(ids.get(0)).length() + 1) * ids.size() + 16;
                String prefix = StringDecoder.decode(new byte[]{}, "");
                String postfix = StringDecoder.decode(new byte[]{}, "");
                StringBuilder whereQuery = new StringBuilder(estimateSize).append(prefix).append(postfix).append(ids.get(0));
                for (int i = 1, size = ids.size(); i < size; i++) {
                    whereQuery.append(StringDecoder.decode(new byte[]{}, "")).append(ids.get(i));
                }
                whereQuery.append(StringDecoder.decode(new byte[]{}, ""));

                int deletedCount = database.delete(StringDecoder.decode(new byte[]{}, ""), whereQuery.toString(), null);
                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + deletedCount);
                // The table is recounted through the singleton, and ConfigState is disabled when
                // no rows remain.
                long count = getInstance().getCount();
                ConfigState.setDisabled(count == 0);
                Logger.debug(TAG, StringDecoder.decode(new byte[]{}, "") + count);
                return deletedCount;
            } catch (Exception e) {
                Logger.error(TAG, StringDecoder.decode(new byte[]{}, "") + e);
                return 0;
            }
        }
    }

    public static byte[] encrypt(String data) {
        // The key is derived on every call by hex-encoding Base64Util.getKeySeed(). Because
        // encrypt and decrypt derive it the same way, stored rows can be read back only while that
        // seed and the platform's default charset stay the same.
        String aesKey = DigestUtil.toHex(Base64Util.getKeySeed(), true);
        return AesCipher.encrypt(data.getBytes(), aesKey.getBytes());
    }

    public static String decrypt(byte[] input) {
        String aesKey = DigestUtil.toHex(Base64Util.getKeySeed(), true);
        byte[] encryptedBytes = AesCipher.decrypt(input, aesKey.getBytes());
        return new String(encryptedBytes);
    }

    /**
     * Opens the event database and creates its table from CREATE_TABLE_SQL the first time the
     * database is opened.
     */
    public static class DbHelper extends SQLiteOpenHelper {

        private static final int DB_VERSION = 1; // 数据库版本号

        public static final String TABLE_EVENTS = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_ID = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_TIMESTAMP = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_TYPE = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_SIZE = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_FLAG = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_PAYLOAD = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_EXTRA = StringDecoder.decode(new byte[]{}, "");
        public static final String COLUMN_SEQUENCE = StringDecoder.decode(new byte[]{}, "");

        private static final String CREATE_TABLE_SQL = StringDecoder.decode(new byte[]{}, "");

        public DbHelper(Context context) {
            super(context, StringDecoder.decode(new byte[]{}, ""), null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            sqLiteDatabase.execSQL(CREATE_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        }
    }
}
