package com.belvinor.eventbus

import com.belvinor.mvp.bean.TvModel

/**
 * Open and fully defaulted: the index and position fields default to -1, currentLine to 0.
 */
open class RefreshEvent @JvmOverloads constructor(
    //当前的台信息
    var tvModel: TvModel? = null,
    //线路
    var currentLine: Int = 0,
    //区域
    var currentTvIndex: Int = -1,
    //频道
    var currentItemIndex: Int = -1,
    //当前位置
    var currentPosition: Long = -1,
    var playerType: String? = "",
    var slide: Boolean = true,
    // Named by the player's callers (line switch, channel pick, custom lines); carried as given.
    var click: Boolean = true,
    var isShowToast: Boolean = true,
    var mCurrentItemIndex: Int = -1,
    var item: String = "",
    var position: Int = -1,
    var index: Int = -1,
    var isUnFixedItem: Boolean = false,
    var areEqual: Boolean = false,
    var customTvManyLine: String = ""
) {
    // The cast bar's line switch names the line mCurrentItemIndex; the player reads currentLine.
    init {
        if (mCurrentItemIndex >= 0) currentLine = mCurrentItemIndex
    }
}
