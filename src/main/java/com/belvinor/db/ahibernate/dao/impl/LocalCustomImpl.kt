package com.belvinor.db.ahibernate.dao.impl

import android.content.Context
import com.google.gson.Gson
import com.belvinor.db.ahibernate.util.DBHelper
import com.belvinor.mvp.bean.LocalCustomModel

class LocalCustomImpl(context: Context) : BaseDaoImpl<LocalCustomModel>(DBHelper(context),
    LocalCustomModel::class.java) {

    fun findChannels(): MutableList<LocalCustomModel> {
        return rawQuery("select * from t_local_custom", arrayOf())
    }

    /**
     * Matches name exactly. Returns the first matching row, or null when none exists; any further
     * matches are ignored.
     */
    fun findChannel(name: String): LocalCustomModel? {
        rawQuery("select * from t_local_custom where name = ?",
            arrayOf(name)).apply {
            if (isNullOrEmpty()) return null else {
                val lst = this[0]
                return lst
            }
        }
    }

    /**
     * The whole list is stored as one JSON array string in sourceUrls, so readers must parse
     * it back with Gson.
     */
    fun updateSource(name: String, sourceUrls: MutableList<String>) {
        rawQuery("update t_local_custom SET sourceUrls = ? where name = ?",
            arrayOf(Gson().toJson(sourceUrls), name))
    }
}
