/*
 * Maps annotated bean classes to SQLite rows by reflection. The constructor resolves the table
 * name, the field list and the key field once; insert and update turn an entity into ContentValues
 * through toValues, delete removes by key, and find and rawQuery turn a cursor into new entities
 * through toList and fromCursor. Writes take the helper's writable database and find the readable
 * one, so the helper owns opening and closing. The field types written and read back are paired:
 * String, the boxed and primitive numbers, boolean and byte[].
 */
package com.belvinor.db.ahibernate.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvinor.db.ahibernate.annotation.Column;
import com.belvinor.db.ahibernate.annotation.Id;
import com.belvinor.db.ahibernate.annotation.Table;
import com.belvinor.db.ahibernate.util.TableHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Generic DAO over one table. Rows are mapped to T by the same annotations TableHelper reads:
 * {@link Table} gives the table, {@link Column} the column of each field (the class and its direct
 * superclass, as in TableHelper.joinFields), {@link Id} the key used by update and delete.
 */
public class BaseDaoImpl<T> {
    private final SQLiteOpenHelper dbHelper;
    private final Class<T> clazz;
    private final String tableName;
    private final List<Field> fields;
    private Field idField;
    private String idColumn;

    public BaseDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
        this.dbHelper = dbHelper;
        this.clazz = clazz;
        Table table = clazz.getAnnotation(Table.class);
        // Without @Table the name is empty, and every statement is sent with that empty table
        // name.
        this.tableName = table == null ? "" : table.name();
        // clazz.getSuperclass() is Object for a class with no bean parent, which adds no fields.
        this.fields = TableHelper.joinFields(clazz.getDeclaredFields(), clazz.getSuperclass().getDeclaredFields());
        for (Field field : fields) {
            field.setAccessible(true);
            // Only the first @Id field counts; the key field must also carry @Column, since its
            // column name is read here.
            if (idField == null && field.isAnnotationPresent(Id.class)) {
                idField = field;
                idColumn = field.getAnnotation(Column.class).name();
            }
        }
    }

    /**
     * Inserts one row. An int id that is still 0 (or null) is left out so that SQLite's
     * autoincrement assigns it; the entity then takes the new id.
     *
     * @return the new row id, or -1 on failure
     */
    public long insert(T entity) {
        // Example: an entity with id 0 leaves the id out of the values; if SQLite returns row id
        // 7, the entity's id becomes 7. With id 5 the id is written as 5; if the insert returns
        // -1, the entity keeps 0.
        boolean autoIncrement = isAutoIncrementUnset(entity);
        ContentValues values = toValues(entity, !autoIncrement);
        long rowId = dbHelper.getWritableDatabase().insert(tableName, null, values);
        if (autoIncrement && rowId != -1) {
            try {
                idField.set(entity, (int) rowId);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return rowId;
    }

    /**
     * Writes every column of the row whose id equals the entity's id.
     *
     * @return the number of rows changed
     */
    public int update(T entity) {
        if (idField == null) {
            return 0;
        }
        // The id is left out of the values, so the key column itself is never rewritten; it only
        // selects the row.
        ContentValues values = toValues(entity, false);
        return dbHelper.getWritableDatabase().update(tableName, values, idColumn + " = ?",
                new String[]{String.valueOf(read(idField, entity))});
    }

    /**
     * Deletes the rows with these ids; null ids are skipped.
     */
    public void delete(Integer... ids) {
        if (idField == null || ids == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Each id runs its own delete statement, so if one throws, the ones before it stay
        // deleted.
        for (Integer id : ids) {
            if (id != null) {
                db.delete(tableName, idColumn + " = ?", new String[]{String.valueOf(id)});
            }
        }
    }

    /**
     * SQLiteDatabase.query on this table; the arguments are passed through unchanged.
     */
    public List<T> find(String[] columns, String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy, String limit) {
        Cursor cursor = dbHelper.getReadableDatabase().query(tableName, columns, selection, selectionArgs,
                groupBy, having, orderBy, limit);
        return toList(cursor);
    }

    /**
     * Runs the SQL and maps every row it returns. The cursor is always read to its end, so a
     * statement that returns no rows (delete, update) is carried out as well.
     */
    public List<T> rawQuery(String sql, String[] selectionArgs) {
        // Taken from the writable database so that statements changing data can run through this
        // method.
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql, selectionArgs);
        return toList(cursor);
    }

    private boolean isAutoIncrementUnset(T entity) {
        if (idField == null) {
            return false;
        }
        Class<?> type = idField.getType();
        // Only int ids are filled by SQLite here; a long or String key is always written as the
        // entity holds it.
        if (type != int.class && type != Integer.class) {
            return false;
        }
        Object id = read(idField, entity);
        return id == null || ((Integer) id) == 0;
    }

    private ContentValues toValues(T entity, boolean withId) {
        ContentValues values = new ContentValues();
        for (Field field : fields) {
            if (field == idField && !withId) {
                continue;
            }
            String column = field.getAnnotation(Column.class).name();
            Object value = read(field, entity);
            // A null field becomes SQL NULL, so an update also clears any column the entity leaves
            // null.
            if (value == null) {
                values.putNull(column);
            } else if (value instanceof String) {
                values.put(column, (String) value);
            } else if (value instanceof Integer) {
                values.put(column, (Integer) value);
            } else if (value instanceof Long) {
                values.put(column, (Long) value);
            } else if (value instanceof Float) {
                values.put(column, (Float) value);
            } else if (value instanceof Double) {
                values.put(column, (Double) value);
            } else if (value instanceof Short) {
                values.put(column, (Short) value);
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value);
            } else if (value instanceof byte[]) {
                values.put(column, (byte[]) value);
            } else {
                // Other types are stored as their toString text; fromCursor does not read such
                // types back, so those fields come back at the constructor's default.
                values.put(column, value.toString());
            }
        }
        return values;
    }

    private List<T> toList(Cursor cursor) {
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(fromCursor(cursor));
            }
        } finally {
            // Closed in finally so a failure while mapping a row does not leave the cursor open.
            cursor.close();
        }
        return list;
    }

    private T fromCursor(Cursor cursor) {
        T entity;
        try {
            // Each row gets a new instance from the no-argument constructor, which may be private.
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            entity = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(clazz.getName() + " needs a no-argument constructor", e);
        }
        for (Field field : fields) {
            int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
            // A column missing from the cursor, as when find selects only some columns, leaves the
            // field at its constructor value.
            if (index < 0) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            // SQL NULL becomes null only for object fields; a primitive field falls through to its
            // typed getter, which yields 0 for NULL (false for boolean, through the != 0 test).
            if (cursor.isNull(index) && !type.isPrimitive()) {
                value = null;
            } else if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(index);
            } else if (type == boolean.class || type == Boolean.class) {
                // Read as an integer because ContentValues stores a Boolean as 1 or 0.
                value = cursor.getInt(index) != 0;
            } else if (type == byte[].class) {
                value = cursor.getBlob(index);
            } else {
                continue;
            }
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return entity;
    }

    private static Object read(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
