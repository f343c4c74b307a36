/*
 * Opens a SQLite database through the platform helper and builds its schema from annotated
 * classes. First creation builds every table. A version increase rebuilds each table and keeps the
 * columns that the old and new layouts share. A small helper runs one statement and closes the
 * database.
 */
package com.belvinor.db.ahibernate.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDBHelper extends SQLiteOpenHelper {
    private Class<?>[] tableClasses;
    private String dbName;

    public MyDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                      int version, Class<?>[] tableClasses) {
        super(context, name, factory, version);
        this.tableClasses = tableClasses;
        this.dbName = name;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建表
        TableHelper.createTablesByClasses(db, tableClasses);
    }

    /**
     * Renaming first frees each table name so onCreate can build it again with the new layout, and
     * the copy step reads from the renamed _A tables and then drops them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //更新获取的表为xx_A
        TableHelper.renameTablesByClasses(db, tableClasses);
        //创建表-重新创建新的表
        onCreate(db);
        //将原表数据插入新表
        TableHelper.onUpgradeInsertDatas(db, tableClasses);
    }

    /**
     * 执行sql
     *
     * @param db     数据库
     * @param sql    要执行的SQL语句
     * @param params 参数列表
     */
    public void execSql(SQLiteDatabase db, String sql, Object[] params) {
        // Errors are printed and not rethrown, and the database is closed either way, so the
        // caller cannot keep using db after this call.
        try {
            if (params == null)
                db.execSQL(sql);
            else
                db.execSQL(sql, params);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
