/*
 * Keeps a search history with one row per name, listed newest first by search_time. Repeating a
 * search refreshes the existing row's time instead of adding a duplicate.
 */
package com.belvinor.db.ahibernate.dao.impl

import android.content.Context
import android.util.Log
import com.belvinor.db.ahibernate.util.DBHelper
import com.belvinor.mvp.bean.SearchHistory

class SearchHistoryImpl(context: Context) : BaseDaoImpl<SearchHistory>(DBHelper(context), SearchHistory::class.java) {

    fun getAllData(): MutableList<SearchHistory> {
        return rawQuery("select * from t_search_history order by search_time DESC",
            arrayOf())
    }

    /**
     * 根据名字查找是否存在，如果存在修改，如果不存在新插入
     *
     * @param name
     */
    fun insertOrUpdate(name: String) {
        find(null, "name=?", arrayOf(name), null, null, null, "1").let {
            if (it != null && it.size > 0) {
                val bean = it[0]
                // Keeps the id and name but stamps the current time, so this name moves to the top
                // of getAllData.
                update(SearchHistory(bean.id, bean.name, System.currentTimeMillis()))
            } else {
                val search_time: Long = System.currentTimeMillis()
                // The new row's id comes from the database; the returned row value is only logged.
                val row = insert(SearchHistory(name = name, searchTime = search_time))
                Log.d("debugJ", "insert:row=$row")
            }
        }
    }

    // 清除全部数据
    fun deleteAll() {
        rawQuery("delete from t_search_history",
            arrayOf())
        rawQuery("update sqlite_sequence SET seq = 0 where name ='t_search_history'",
            arrayOf())
    }

}
