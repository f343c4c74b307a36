package com.belvinor.mvp.bean

/**
 * The ts segments of a carousel channel, served by the local M3U8 server. duration is the
 * length (ms) of one pass over the items and totalNum the number of segments per pass; each
 * item's serial is its media sequence number and its duration is in ms.
 */
class TsFileBean(
    var duration: Long,
    var totalNum: Long,
    var tsFileItems: List<TsFileItem>
) {
    class TsFileItem(
        var serial: Long,
        var inf: String,
        var url: String,
        var duration: Long
    )
}
