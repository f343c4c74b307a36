/*
 * Holds a preview's content text, date string, id and television id.
 */
package com.belvinor.mvp.bean

data class LivePreview(

    var content: String,
    var date: String,
    var id: Int,
    var televisionId: Int
)
