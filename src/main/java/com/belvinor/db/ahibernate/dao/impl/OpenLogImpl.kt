/*
 * Reads all app-start log rows and empties the table, restarting its id counter.
 */
package com.belvinor.db.ahibernate.dao.impl

import android.content.Context
import com.belvinor.db.ahibernate.util.DBHelper
import com.belvinor.mvp.bean.OpenLogBean

class OpenLogImpl(context: Context) : BaseDaoImpl<OpenLogBean>(DBHelper(context), OpenLogBean::class.java) {

    fun getAllData(): MutableList<OpenLogBean> {
        return rawQuery("select * from t_app_start_report",
            arrayOf())
    }

    // 清除全部数据
    fun deleteAll() {
        rawQuery("delete from t_app_start_report",
            arrayOf())
        // Must follow the delete; resetting seq makes the next inserted row take id 1.
        rawQuery("update sqlite_sequence SET seq = 0 where name ='t_app_start_report'",
            arrayOf())
    }

}
