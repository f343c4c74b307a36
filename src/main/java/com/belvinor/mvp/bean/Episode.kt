/*
 * A plain data holder whose fields are all mutable, where only playUrl and quality accept null.
 */
package com.belvinor.mvp.bean

data class Episode(
    var copyrightCode: String,
    var copyrightId: Int,
    var id: Int,
    var name: String,
    var num: Int,
    var playUrl: String?,
    var totalDuration: Int,
    var quality: Int?
)
