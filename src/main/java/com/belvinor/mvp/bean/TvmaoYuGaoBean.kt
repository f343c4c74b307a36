package com.belvinor.mvp.bean

/**
 * One programme of a channel's guide. state: 0 past, 1 live, 2 upcoming, 3 past but blocked,
 * 4 blocked; code 1 when the programme can be replayed/reminded, 0 for filler entries.
 */
class TvmaoYuGaoBean {
    var state: Int = 0
    var code: Int = 0
    var title: String? = null
    var startTime: String? = null
    var endTime: String? = null
    var playerTime: String? = null
}
