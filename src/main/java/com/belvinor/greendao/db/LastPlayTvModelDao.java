/*
 * Maps LastPlayTvModel entities to the LAST_PLAY_TV_MODEL table and back, with the table's DDL.
 * The tvModel field is a TvModel object, stored as a string through TvModelConverter on write and
 * rebuilt from that string on read. Column order is fixed by the Properties ordinals, and
 * createTable, the bind indexes and the cursor offsets all follow that same order. After an
 * insert, the new row id is written back into the entity as its key.
 */
package com.belvinor.greendao.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.belvinor.mvp.bean.LastPlayTvModel.TvModelConverter;
import com.belvinor.mvp.bean.TvModel;

import com.belvinor.mvp.bean.LastPlayTvModel;

/**
 * DAO for table "LAST_PLAY_TV_MODEL" (entity {@link LastPlayTvModel}), in the form greenDAO's generator gives.
 */
public class LastPlayTvModelDao extends AbstractDao<LastPlayTvModel, Long> {

    /**
     * Table name used in SQL; must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "LAST_PLAY_TV_MODEL";

    /**
     * Properties of entity LastPlayTvModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the position of "_id" in the row, so cursor column offset+0 and statement
         * parameter 1 both refer to this key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as String because the column holds the converter's string form, not the TvModel
         * object itself.
         */
        public final static Property TvModel = new Property(1, String.class, "tvModel", false, "TV_MODEL");
        public final static Property PlayerType = new Property(2, String.class, "playerType", false, "PLAYER_TYPE");
    }

    /**
     * Used in both directions: convertToDatabaseValue on bind, convertToEntityProperty on read.
     */
    private final TvModelConverter tvModelConverter = new TvModelConverter();

    public LastPlayTvModelDao(DaoConfig config) {
        super(config);
    }

    public LastPlayTvModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as is instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LAST_PLAY_TV_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TV_MODEL\" TEXT ," + // 1: tvModel
                "\"PLAYER_TYPE\" TEXT);"); // 2: playerType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAST_PLAY_TV_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LastPlayTvModel entity) {
        // Clearing first matters because statements are reused: a null field skips its bind, and
        // without this the previous entity's value would be written in its place.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, so SQLite picks the next row id through
        // AUTOINCREMENT.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null TvModel is stored as SQL NULL; the converter is called only for non-null values.
        TvModel tvModel = entity.getTvModel();
        if (tvModel != null) {
            stmt.bindString(2, tvModelConverter.convertToDatabaseValue(tvModel));
        }

        String playerType = entity.getPlayerType();
        if (playerType != null) {
            stmt.bindString(3, playerType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LastPlayTvModel entity) {
        // Same bindings as the DatabaseStatement overload; the two must change together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        TvModel tvModel = entity.getTvModel();
        if (tvModel != null) {
            stmt.bindString(2, tvModelConverter.convertToDatabaseValue(tvModel));
        }

        String playerType = entity.getPlayerType();
        if (playerType != null) {
            stmt.bindString(3, playerType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, which starts at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LastPlayTvModel readEntity(Cursor cursor, int offset) {
        // The constructor takes id last, unlike the column order, so arguments are listed as
        // tvModel (offset+1), playerType (offset+2), id (offset+0).
        LastPlayTvModel entity = new LastPlayTvModel( //
            cursor.isNull(offset + 1) ? null : tvModelConverter.convertToEntityProperty(cursor.getString(offset + 1)), // tvModel
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // playerType
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LastPlayTvModel entity, int offset) {
        // Overwrites every field of an existing instance, setting null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTvModel(cursor.isNull(offset + 1) ? null : tvModelConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setPlayerType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(LastPlayTvModel entity, long rowId) {
        // Gives the entity the row id SQLite assigned, so later updates and deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LastPlayTvModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LastPlayTvModel entity) {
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
