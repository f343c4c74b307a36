/*
 * Reads all live-watch rows and wipes the table.
 */
package com.belvinor.db.ahibernate.dao.impl

import android.content.Context
import com.belvinor.db.ahibernate.util.DBHelper
import com.belvinor.mvp.bean.LiveWatchBean

class LiveWatchImpl(context: Context) : BaseDaoImpl<LiveWatchBean>(DBHelper(context), LiveWatchBean::class.java) {

    fun getAllData(): MutableList<LiveWatchBean> {
        return rawQuery("select * from t_live_watch",
            arrayOf())
    }

    // 清除全部数据
    fun deleteAll() {
        rawQuery("delete from t_live_watch",
            arrayOf())
        // Runs after the delete so new rows get ids counting from 1 again instead of continuing
        // the old sequence.
        rawQuery("update sqlite_sequence SET seq = 0 where name ='t_live_watch'",
            arrayOf())
    }

}
