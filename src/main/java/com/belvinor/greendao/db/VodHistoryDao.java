/*
 * Maps VodHistory entities to the VOD_HISTORY table of ten columns, mixing primitive int fields
 * with nullable Long and String fields. The primitive fields (videoId, channelId, position,
 * isSelected) map to NOT NULL INTEGER columns: they are always bound and read without a null
 * check. The nullable fields are bound only when set and read as null when the column is NULL. The
 * Properties ordinals fix the column order for DDL, binds and reads, and an insert writes the new
 * row id back into the entity.
 */
package com.belvinor.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.belvinor.mvp.bean.VodHistory;

/**
 * DAO for table "VOD_HISTORY" (entity {@link VodHistory}), in the form greenDAO's generator gives.
 */
public class VodHistoryDao extends AbstractDao<VodHistory, Long> {

    /**
     * Table name used in SQL; must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "VOD_HISTORY";

    /**
     * Properties of entity VodHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is both the cursor column offset and one less than the statement parameter
         * index. For example, ModifyTime has ordinal 8, so it is read at offset+8 and bound to
         * parameter 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * int.class marks a primitive field, which pairs with a NOT NULL column in createTable.
         */
        public final static Property VideoId = new Property(1, int.class, "videoId", false, "VIDEO_ID");
        public final static Property ChannelId = new Property(2, int.class, "channelId", false, "CHANNEL_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Poster = new Property(4, String.class, "poster", false, "POSTER");
        public final static Property Episode = new Property(5, String.class, "episode", false, "EPISODE");
        public final static Property Position = new Property(6, int.class, "position", false, "POSITION");
        /**
         * Long.class here, unlike the int fields, allows null, and the column has no NOT NULL.
         */
        public final static Property Progress = new Property(7, Long.class, "progress", false, "PROGRESS");
        public final static Property ModifyTime = new Property(8, Long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property IsSelected = new Property(9, int.class, "isSelected", false, "IS_SELECTED");
    }

    public VodHistoryDao(DaoConfig config) {
        super(config);
    }

    public VodHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL appears exactly on the four int-typed properties; making one of them nullable
        // means changing the entity type, this DDL, the binds and the reads together.
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"VIDEO_ID\" INTEGER NOT NULL ," + // 1: videoId
                "\"CHANNEL_ID\" INTEGER NOT NULL ," + // 2: channelId
                "\"TITLE\" TEXT ," + // 3: title
                "\"POSTER\" TEXT ," + // 4: poster
                "\"EPISODE\" TEXT ," + // 5: episode
                "\"POSITION\" INTEGER NOT NULL ," + // 6: position
                "\"PROGRESS\" INTEGER ," + // 7: progress
                "\"MODIFY_TIME\" INTEGER ," + // 8: modifyTime
                "\"IS_SELECTED\" INTEGER NOT NULL);"); // 9: isSelected
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VodHistory entity) {
        // Clearing first matters because statements are reused: a null field skips its bind, and
        // without this the previous entity's value would be written in its place.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite assigns the next row id through
        // AUTOINCREMENT.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive ints cannot be null, so they are bound unconditionally, which keeps the NOT
        // NULL columns filled.
        stmt.bindLong(2, entity.getVideoId());
        stmt.bindLong(3, entity.getChannelId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String poster = entity.getPoster();
        if (poster != null) {
            stmt.bindString(5, poster);
        }

        String episode = entity.getEpisode();
        if (episode != null) {
            stmt.bindString(6, episode);
        }
        stmt.bindLong(7, entity.getPosition());

        // Progress and modifyTime are boxed Longs; a null value skips the bind and is stored as
        // SQL NULL.
        Long progress = entity.getProgress();
        if (progress != null) {
            stmt.bindLong(8, progress);
        }

        Long modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(9, modifyTime);
        }
        // isSelected is the last column, ordinal 9, so it binds to parameter 10.
        stmt.bindLong(10, entity.getIsSelected());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VodHistory entity) {
        // Same bindings as the DatabaseStatement overload; the two must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getVideoId());
        stmt.bindLong(3, entity.getChannelId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String poster = entity.getPoster();
        if (poster != null) {
            stmt.bindString(5, poster);
        }

        String episode = entity.getEpisode();
        if (episode != null) {
            stmt.bindString(6, episode);
        }
        stmt.bindLong(7, entity.getPosition());

        Long progress = entity.getProgress();
        if (progress != null) {
            stmt.bindLong(8, progress);
        }

        Long modifyTime = entity.getModifyTime();
        if (modifyTime != null) {
            stmt.bindLong(9, modifyTime);
        }
        stmt.bindLong(10, entity.getIsSelected());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VodHistory readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. The int columns are read with getInt directly, and
        // only the nullable ones go through isNull.
        VodHistory entity = new VodHistory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // videoId
            cursor.getInt(offset + 2), // channelId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // poster
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // episode
            cursor.getInt(offset + 6), // position
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // progress
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // modifyTime
            cursor.getInt(offset + 9) // isSelected
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VodHistory entity, int offset) {
        // Overwrites every field of an existing instance; the int fields are always set from the
        // column, and the others become null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.getInt(offset + 1));
        entity.setChannelId(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPoster(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEpisode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPosition(cursor.getInt(offset + 6));
        entity.setProgress(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setModifyTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIsSelected(cursor.getInt(offset + 9));
     }

    @Override
    protected final Long updateKeyAfterInsert(VodHistory entity, long rowId) {
        // Gives the entity the row id SQLite assigned, so later updates and deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VodHistory entity) {
        // Returns null for a null entity, or for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VodHistory entity) {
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
