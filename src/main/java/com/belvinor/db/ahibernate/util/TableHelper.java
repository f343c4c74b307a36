/*
 * Turns annotated entity classes into SQLite tables and data moves by reflection. Each class's
 * Table annotation gives the table name, and its Column fields, merged by joinFields with those of
 * its direct superclass, give the columns. createTable builds CREATE TABLE text from those fields
 * and maps Java types through getSqlType when a column declares no type. An upgrade is three
 * passes the caller must run in order: rename each table to name_A, create the tables again, then
 * copy the shared columns and drop the _A table. Classes without a usable table name are skipped.
 */
package com.belvinor.db.ahibernate.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.belvinor.db.ahibernate.annotation.Column;
import com.belvinor.db.ahibernate.annotation.Id;
import com.belvinor.db.ahibernate.annotation.Table;

import java.lang.reflect.Field;
import java.sql.Blob;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class TableHelper {
    private static final String LOG_TAG = "AHibernate";

    /**
     * 根据字节码创建表
     *
     * @param db      数据库
     * @param classes 字节码
     * @param <T>     要生成的类
     */
    public static <T> void createTablesByClasses(SQLiteDatabase db, Class<?>[] classes) {
        // Tables are created in array order, and an exception from one CREATE stops the loop for
        // the remaining classes.
        for (Class<?> aclass : classes) {
            createTable(db, aclass);
        }
    }

    /**
     * 删除表
     * @param db      数据库
     * @param classes 字节码
     * @param <T>     要生成的类
     */
    public static <T> void dropTablesByClasses(SQLiteDatabase db, Class<?>[] classes) {
        for (Class<?> aclass : classes) {
            dropTable(db, aclass);
        }
    }

    /**
     * 更新数据表名重命名
     */
    public static void renameTablesByClasses(SQLiteDatabase db, Class<?>[] classes) {
        for (Class<?> aclass : classes) {
            renameTables(db, aclass);
        }
    }

    /**
     * 数据表重命名
     */
    public static <T> void renameTables(SQLiteDatabase db,Class<T> clazz){
        // Example: a class annotated with name t_demo produces alter table t_demo rename to
        // t_demo_A.
        String tableName = "";
        if (clazz.isAnnotationPresent(Table.class)) {
            Table tableAnno = clazz.getAnnotation(Table.class);
            tableName = tableAnno.name();
        }else {
            return;
        }
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        String renameSql = " rename to "+tableName+"_A";
        String sql = "alter table " +tableName + renameSql;
        if (!TextUtils.isEmpty(sql)) {
            // A failure, such as when the table does not exist yet because its class is new in
            // this version, is only logged so the loop moves on to the next class.
            try {
                db.execSQL(sql);
            } catch (Exception e) {
                Log.d(LOG_TAG,"更新表失败："+e);
            }
        }
    }

    /**
     * 更新所有新增表数据
     */
    public static <T> void onUpgradeInsertDatas(SQLiteDatabase db, Class<?>[] classes) {
        for (Class<?> aclass : classes) {
            onUpgradeInsertData(db, aclass);
        }
    }

    /**
     * 更新数据-将原有的表数据插入到新表
     */
    public static <T> void onUpgradeInsertData(SQLiteDatabase db, Class<T> clazz) {
        StringBuilder strUpgradeSql;
        String tableName = "";
        if (clazz.isAnnotationPresent(Table.class)) {
            Table tableAnno = clazz.getAnnotation(Table.class);
            tableName = tableAnno.name();
        }
        // Only the class and its direct superclass are searched, and a subclass column wins over a
        // superclass column with the same name.
        List<Field> fieldList = joinFields(clazz.getDeclaredFields(),clazz.getSuperclass().getDeclaredFields());
        strUpgradeSql = new StringBuilder();
        // A case-insensitive set of the backup table's columns; it is empty if no backup table
        // exists.
        Set<String> oldColumns = getColumnNames(db, tableName + "_A");
        strUpgradeSql.append("INSERT INTO ").append(tableName).append(" (");

        for (Field field : fieldList) {
            if (!field.isAnnotationPresent(Column.class)) {
                continue;
            }
            Column column = field.getAnnotation(Column.class);
            String fieldName = column.name();
            // Columns added in this version are left out of the copy and take their defaults,
            // while old columns that are no longer declared are lost when the backup is dropped.
            if (!oldColumns.contains(fieldName)) {
                continue;
            }
            strUpgradeSql.append(fieldName);
            // Column names are listed without the "(length)" suffix that createTable adds to the
            // column type.
            strUpgradeSql.append(", ");
        }
        // Removes just the last comma and leaves a harmless space, so (id, name, becomes (id, name
        // ).
        strUpgradeSql.delete(strUpgradeSql.length() - 2, strUpgradeSql.length() - 1);
        strUpgradeSql.append(")");
        strUpgradeSql.append(" SELECT ");

        for (Field field : fieldList) {
            if (!field.isAnnotationPresent(Column.class)) {
                continue;
            }
            Column column = field.getAnnotation(Column.class);
            String fieldName = column.name();
            // This loop must apply the same filter in the same order as the first one, so the
            // SELECT columns line up with the INSERT columns.
            if (!oldColumns.contains(fieldName)) {
                continue;
            }
            strUpgradeSql.append(fieldName);
            strUpgradeSql.append(", ");
        }
        strUpgradeSql.delete(strUpgradeSql.length() - 2, strUpgradeSql.length() - 1);

        // Both lists name only the current columns that also exist in the old table; a failure
        // is logged.
        strUpgradeSql.append(" FROM ").append(tableName+"_A");
        String sql = strUpgradeSql.toString();
        // For t_tvmodel the built statement is replaced by a fixed six-column copy, whatever
        // columns the backup actually has.
        if(tableName.equals("t_tvmodel")){
            sql = "INSERT INTO "+tableName+"(code, classificationName, icon, columnFileCode, key, name) " +
                    "SELECT code, classificationName, icon, columnFileCode, key, name FROM "+tableName+"_A";

        }
        // A class with no table name returns here, so nothing is executed and no backup is
        // dropped.
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        try {
            db.execSQL(sql);
        } catch (Exception e) {
           Log.d(LOG_TAG,"更新数据失败："+e);
        }
        // Runs even after a failed copy, which discards the old rows, and because it sits outside
        // the try, a failure here reaches the caller.
        db.execSQL("DROP TABLE IF EXISTS "+tableName+"_A");
    }

    /**
     * 创表SQL：根据字节码拼接创表SQL
     *
     * @param clazz 字节码
     * @param <T>   将要生成的类
     */
    public static <T> void createTable(SQLiteDatabase db, Class<T> clazz) {
        StringBuilder strCreateSql;
        String tableName = "";
        if (clazz.isAnnotationPresent(Table.class)) {
            Table tableAnno = clazz.getAnnotation(Table.class);
            tableName = tableAnno.name();
        }
        List<Field> fieldList = joinFields(clazz.getDeclaredFields(),clazz.getSuperclass().getDeclaredFields());
        strCreateSql = new StringBuilder();
        strCreateSql.append("CREATE TABLE ").append(tableName).append(" (");

        for (Field field : fieldList) {
            if (!field.isAnnotationPresent(Column.class)) {
                continue;
            }
            Column column = field.getAnnotation(Column.class);
            String fieldName = column.name();
            //字段类型，默认是根据注解类型获取
            String fieldType = column.type();
            if (fieldType.equals("")) {
                fieldType = getSqlType(field.getType());
            }
            strCreateSql.append(fieldName + " " + fieldType);
            // A nonzero length is appended to the type, so a TEXT column with length 50 becomes
            // name TEXT(50).
            if(column.length() !=0){
                strCreateSql.append("("+column.length()+")");
            }
            //主键 自动增加
            if (field.isAnnotationPresent(Id.class)
                    && (field.getType() == int.class || field.getType() == Integer.class)) {
                strCreateSql.append(" primary key autoincrement");
            } else if (field.isAnnotationPresent(Id.class)) {
                strCreateSql.append(" primary key");
            }
            strCreateSql.append(", ");
        }
        // Drops the final comma, so CREATE TABLE t (id INTEGER primary key autoincrement, name
        // TEXT, ends as name TEXT ).
        strCreateSql.delete(strCreateSql.length() - 2, strCreateSql.length() - 1);
        strCreateSql.append(")");

        String sql = strCreateSql.toString();
        // The text is built even for an empty name but runs only for a named table, and without IF
        // NOT EXISTS an existing table makes execSQL throw.
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        db.execSQL(sql);
    }

    /**
     * 删除表
     *
     * @param db   数据库
     * @param claz 字节码
     */
    public static <T> void dropTable(SQLiteDatabase db, Class<T> claz) {
        String tableName = "";

        if (claz.isAnnotationPresent(Table.class)) {
            Table tableAnno = claz.getAnnotation(Table.class);
            tableName = tableAnno.name();
        }

        String sql = "DROP TABLE IF EXISTS " + tableName;
        // The log line is written even for an unnamed class, which then returns without running
        // the statement.
        Log.d(LOG_TAG, "dropTable[" + tableName + "]:" + sql);
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        db.execSQL(sql);
    }

    private static Set<String> getColumnNames(SQLiteDatabase db, String table) {
        // Case-insensitive, so an old column stored as Name still matches an annotation that says
        // name.
        Set<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int index = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                names.add(cursor.getString(index));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    /**
     * 将类型转换为sqlite支持的类型
     *
     * @param type 类型
     * @return sqlite支持的类型
     */
    private static String getSqlType(Class<?> type) {
        if (String.class == type) {
            return "TEXT";
        }
        if (int.class == type || Integer.class == type) {
            return "INTEGER";
        }
        if (long.class == type || Long.class == type) {
            return "BIGINT";
        }
        if (float.class == type || Float.class == type) {
            return "FLOAT";
        }
        if (short.class == type || Short.class == type) {
            return "INT";
        }
        if (double.class == type || Double.class == type) {
            return "DOUBLE";
        }

        if (Blob.class == type) {
            return "BLOB";
        }
        return "TEXT";
    }

    /**
     * 合并子类与父类中带Column注解的字段，同名列以子类为准
     */
    public static List<Field> joinFields(Field[] fields, Field[] superClassFields){
        // The map is keyed by column name in insertion order, so subclass fields keep their order
        // and superclass-only columns follow. Example: subclass fields id and name plus superclass
        // fields name and time give id, the subclass name, then time.
        Map<String,Field> fieldMap = new LinkedHashMap();
        for(Field field:fields){
            if (!field.isAnnotationPresent(Column.class)) {
                continue;
            }
            Column column = field.getAnnotation(Column.class);
            fieldMap.put(column.name(),field);
        }
        for(Field field:superClassFields){
            if (!field.isAnnotationPresent(Column.class)) {
                continue;
            }
            Column column = field.getAnnotation(Column.class);
            if(!fieldMap.containsKey(column.name())){
                fieldMap.put(column.name(),field);
            }
        }
        //有Id注解的字段放在最前面
        List<Field> fieldList = new ArrayList<Field>();
        for(String key:fieldMap.keySet()){
            Field field = fieldMap.get(key);
            // Each Id field is inserted at index 0, so with two Id fields the later one ends up
            // first.
            if(field.isAnnotationPresent(Id.class)){
                fieldList.add(0,field);
            }else{
                fieldList.add(field);
            }
        }
        return fieldList;
    }
}
