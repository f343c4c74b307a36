/*
 * Maps UserLoginMsg entities to the USER_LOGIN_MSG table, whose six columns have the same names
 * and types as OPEN_APP_MSG but live in their own table. The Properties ordinals fix one column
 * order, and createTable, the statement bindings and the cursor reads all follow it. Non-null
 * fields are bound and null ones stay SQL NULL. Reads build a new entity or refill an existing
 * one. After an insert, the row id is set back into the entity as its key.
 */
package com.belvinor.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.belvinor.mvp.bean.UserLoginMsg;

/**
 * DAO for table "USER_LOGIN_MSG" (entity {@link UserLoginMsg}), in the form greenDAO's generator gives.
 */
public class UserLoginMsgDao extends AbstractDao<UserLoginMsg, Long> {

    /**
     * Table name used in SQL; must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_LOGIN_MSG";

    /**
     * Properties of entity UserLoginMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is both the cursor column offset and one less than the statement parameter
         * index. For example, Action has ordinal 3, so it is read at offset+3 and bound to
         * parameter 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Imei = new Property(1, String.class, "imei", false, "IMEI");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property Action = new Property(3, String.class, "action", false, "ACTION");
        public final static Property PhoneInfo = new Property(4, String.class, "phoneInfo", false, "PHONE_INFO");
        public final static Property Time = new Property(5, String.class, "time", false, "TIME");
    }

    public UserLoginMsgDao(DaoConfig config) {
        super(config);
    }

    public UserLoginMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, since reads and binds go by
        // position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_LOGIN_MSG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IMEI\" TEXT ," + // 1: imei
                "\"USER_ID\" TEXT ," + // 2: userId
                "\"ACTION\" TEXT ," + // 3: action
                "\"PHONE_INFO\" TEXT ," + // 4: phoneInfo
                "\"TIME\" TEXT);"); // 5: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_LOGIN_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserLoginMsg entity) {
        // Clearing first matters because statements are reused: a null field skips its bind, and
        // without this the previous entity's value would be written in its place.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite assigns the next row id through
        // AUTOINCREMENT.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Every TEXT field is bound only when non-null, so a null field is stored as SQL NULL.
        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(2, imei);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(4, action);
        }

        String phoneInfo = entity.getPhoneInfo();
        if (phoneInfo != null) {
            stmt.bindString(5, phoneInfo);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserLoginMsg entity) {
        // Same bindings as the DatabaseStatement overload; the two must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String imei = entity.getImei();
        if (imei != null) {
            stmt.bindString(2, imei);
        }

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(4, action);
        }

        String phoneInfo = entity.getPhoneInfo();
        if (phoneInfo != null) {
            stmt.bindString(5, phoneInfo);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(6, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserLoginMsg readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, id first; each NULL column becomes null.
        UserLoginMsg entity = new UserLoginMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imei
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // action
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phoneInfo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // time
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserLoginMsg entity, int offset) {
        // Overwrites every field of an existing instance, setting null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImei(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAction(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoneInfo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }

    @Override
    protected final Long updateKeyAfterInsert(UserLoginMsg entity, long rowId) {
        // Gives the entity the row id SQLite assigned, so later updates and deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserLoginMsg entity) {
        // Returns null for a null entity, or for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserLoginMsg entity) {
        // The entity must be non-null; a null id means it has never been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true makes the base DAO write keys back into entities and treat them as
        // updatable.
        return true;
    }

}
