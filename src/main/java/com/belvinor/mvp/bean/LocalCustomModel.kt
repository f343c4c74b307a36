/*
 * Stores a named list of source URLs as a t_local_custom row. The list is kept in one column as
 * Gson JSON text and turned back into a List on every read of sourceUrls.
 */
package com.belvinor.mvp.bean

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belvinor.db.ahibernate.annotation.Column
import com.belvinor.db.ahibernate.annotation.Id
import com.belvinor.db.ahibernate.annotation.Table

@Table(name = "t_local_custom")
class LocalCustomModel() {

    @Id
    @Column(name = "id")
    var id: Int = 0

    @Column(name = "name")
    var name : String = ""

    // Stored as JSON text; exposed as a list through sourceUrls
    @Column(name = "sourceUrls")
    private var sourceUrlsJson : String = "{}"

    /**
     * Each get parses the JSON again. With the default "{}", parsing as a list fails, and the
     * catch returns an empty ArrayList.
     */
    var sourceUrls : List<String>
        get() {
            return try {
                var listType = object : TypeToken<List<String>>(){}.type
                Gson().fromJson(sourceUrlsJson, listType)
            }catch (e : Exception) {
                ArrayList<String>()
            }
        }
        set(value) {
            // Replaces the whole stored text; listOf("a", "b") becomes ["a","b"].
            sourceUrlsJson = Gson().toJson(value)
        }

    @Column(name = "createTime")
    var createTime : Long = System.currentTimeMillis()

    /**
     * Writes the JSON field directly, giving the same result as assigning sourceUrls.
     */
    constructor(name: String, sourceUrls: List<String>) : this() {
        this.name = name
        this.sourceUrlsJson = Gson().toJson(sourceUrls)
    }

}
