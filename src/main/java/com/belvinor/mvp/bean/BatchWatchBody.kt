/*
 * Wraps a list of LiveWatchBean entries as one object.
 */
package com.belvinor.mvp.bean

class BatchWatchBody(
        var watchTelevisionDtoList: List<LiveWatchBean>
)
