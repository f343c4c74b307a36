/*
 * Holds four nullable values, and the data class supplies equality and copy.
 */
package com.belvinor.mvp.bean

data class CinephileBean(
        var durationLimit: Int?,
        var payUrl: String?,
        var videoId: String?,
        var episodesId: String?
)
