/*
 * Maps one row of the t_online_custom table through the ahibernate annotations, one column per
 * property. The list of TelevisionSource entries is kept in a single JSON string column. Gson
 * converts it on every get and set, so callers deal only in lists. A list read from the getter is
 * a fresh copy, so changes to it are stored only after it is passed back to the setter.
 */
package com.belvinor.mvp.bean

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belvinor.db.ahibernate.annotation.Column
import com.belvinor.db.ahibernate.annotation.Id
import com.belvinor.db.ahibernate.annotation.Table

@Table(name = "t_online_custom")
class OnlineCustomModel {
    @Id
    @Column(name = "id")
    var id: Int = 0

    @Column(name = "userTelevisionId")
    var userTelevisionId = 0

    @Column(name = "classificationId")
    var classificationId = 0

    @Column(name = "classificationName")
    var classificationName = ""

    @Column(name = "columnId")
    var columnId = 0

    @Column(name = "fileCode")
    var fileCode = ""

    @Column(name = "televisionCode")
    var televisionCode = ""

    @Column(name = "televisionId")
    var televisionId = 0

    @Column(name = "televisionName")
    var televisionName = ""

    /**
     * Defaults to the moment the object is built, in epoch milliseconds.
     */
    @Column(name = "createTime")
    var createTime: Long = System.currentTimeMillis()

    // Sources are stored as a JSON string
    @Column(name = "televisionSource")
    private var televisionSource: String = "{}"

    /**
     * Parses the stored JSON each time it is called. The default "{}" is a JSON object rather than
     * an array, so parsing it throws and falls through to the empty list below.
     */
    fun getTelevisionSource(): MutableList<TelevisionSource> {
        return try {
            Gson().fromJson(
                televisionSource,
                object : TypeToken<MutableList<TelevisionSource>>() {}.type
            )
        } catch (e: Exception) {
            // Any parse failure gives an empty list instead of an exception.
            return ArrayList()
        }
    }

    fun setTelevisionSource(sourceUrls: MutableList<TelevisionSource>) {
        // Replaces the whole stored string; there is no merge with earlier entries.
        televisionSource = Gson().toJson(sourceUrls)
    }
}
