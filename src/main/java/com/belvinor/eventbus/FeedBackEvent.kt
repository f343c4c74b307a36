/*
 * Holds nullable ClassifyInfo plus type and originUrl strings; init copies the constructor strings
 * over their empty defaults.
 */
package com.belvinor.eventbus

import com.belvinor.mvp.bean.ClassifyInfo

/** 反馈UI与数据逻辑通信 */
class FeedBackEvent(
    var classifyInfo: ClassifyInfo?, type: String,
    originUrl: String
) {
    var type: String = ""
    var originUrl: String = ""

    init {
        this.type = type
        this.originUrl = originUrl
    }
}
