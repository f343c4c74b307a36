/*
 * Stores user-defined online channels keyed by televisionName, with each channel's source list
 * kept as a Gson JSON string in one column.
 */
package com.belvinor.db.ahibernate.dao.impl

import android.content.Context
import com.google.gson.Gson
import com.belvinor.db.ahibernate.util.DBHelper
import com.belvinor.mvp.bean.OnlineCustomModel
import com.belvinor.mvp.bean.TelevisionSource

class OnlineCustomImpl(context: Context) : BaseDaoImpl<OnlineCustomModel>(DBHelper(context),
    OnlineCustomModel::class.java) {

    fun findChannels(): MutableList<OnlineCustomModel> {
        return rawQuery("select * from t_online_custom", arrayOf())
    }

    fun findChannel(televisionName: String): OnlineCustomModel? {
        rawQuery("select * from t_online_custom where televisionName = ?", arrayOf(televisionName)).apply {
            // A null or empty result gives null; otherwise the first matching row is returned,
            // even if several rows share the name.
            if (isNullOrEmpty()) return null else {
                val lst = this[0]
                return lst
            }
        }
    }

    fun updateSource(televisionName: String, televisionSourceList: MutableList<TelevisionSource>) {
        // Overwrites the whole stored list, so callers must pass the full set rather than only
        // additions.
        rawQuery("update t_online_custom SET televisionSource = ? where televisionName = ?", arrayOf(Gson().toJson(televisionSourceList), televisionName))
    }

    fun deleteAll() {
        rawQuery("delete from t_online_custom", arrayOf())
        // Resets the table's sqlite_sequence entry after emptying it, so ids restart from 1.
        rawQuery("update sqlite_sequence SET seq = 0 where name ='t_online_custom'", arrayOf())
    }

}
