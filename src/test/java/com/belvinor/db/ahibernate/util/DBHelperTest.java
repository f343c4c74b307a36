/*
 * Checks DBHelper's upgrade of hdtv.db from version 13. storeVersion13 builds the old schema and
 * rows through a bare SQLiteOpenHelper and closes it; opening DBHelper then runs its upgrade, and
 * the tests read the rows back through a DAO and raw queries.
 */
package com.belvinor.db.ahibernate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvinor.db.ahibernate.dao.impl.SearchHistoryImpl;
import com.belvinor.mvp.bean.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void upgradeRebuildsTablesAndKeepsTheirRows() {
        // The old search history has a time, and the old tv table stores progress 99.
        storeVersion13(
                "CREATE TABLE t_search_history (id INTEGER primary key autoincrement, name TEXT, search_time BIGINT)",
                "INSERT INTO t_search_history (name, search_time) VALUES ('CCTV', 42)",
                "CREATE TABLE t_tvmodel (code TEXT, classificationName TEXT, icon TEXT, columnFileCode TEXT, key TEXT, name TEXT, progress BIGINT)",
                "INSERT INTO t_tvmodel (code, name, progress) VALUES ('cctv1', 'CCTV-1', 99)");

        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();

        List<SearchHistory> history = new SearchHistoryImpl(context).getAllData();
        assertEquals(1, history.size());
        assertEquals("CCTV", history.get(0).getName());
        assertEquals(42L, history.get(0).getSearchTime());
        try (Cursor tv = db.rawQuery("SELECT code, name, progress FROM t_tvmodel", null)) {
            tv.moveToFirst();
            assertEquals("cctv1", tv.getString(0));
            assertEquals("CCTV-1", tv.getString(1));
            // Code and name are carried over, but progress comes back as 0, not 99.
            assertEquals(0, tv.getLong(2));
        }
        // No table whose name ends in _A is left; the backslash escapes the underscore, which LIKE
        // otherwise reads as any single character.
        try (Cursor leftover = db.rawQuery("SELECT name FROM sqlite_master WHERE name LIKE '%\\_A' ESCAPE '\\'", null)) {
            assertFalse(leftover.moveToFirst());
        }
        // t_live_watch was not in the old schema; this insert fails unless the upgrade created it.
        db.execSQL("INSERT INTO t_live_watch (televisionId) VALUES (1)");
    }

    @Test
    public void upgradeKeepsTheRowsOfATableThatGainedAColumn() {
        // This search history lacks the search_time column, yet its row must survive.
        storeVersion13(
                "CREATE TABLE t_search_history (id INTEGER primary key autoincrement, name TEXT)",
                "INSERT INTO t_search_history (name) VALUES ('CCTV')");

        new DBHelper(context).getWritableDatabase();

        List<SearchHistory> history = new SearchHistoryImpl(context).getAllData();
        assertEquals(1, history.size());
        assertEquals("CCTV", history.get(0).getName());
    }

    /** The database as version 13 left it, made of the given statements. */
    private void storeVersion13(String... statements) {
        // Version 13, under the name DBHelper opens, so DBHelper finds an older version and
        // upgrades; onUpgrade is empty because this helper only creates.
        SQLiteOpenHelper old = new SQLiteOpenHelper(context, "hdtv.db", null, 13) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String sql : statements) {
                    db.execSQL(sql);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        old.getWritableDatabase();
        // Closed so that DBHelper opens the file on its own.
        old.close();
    }
}
