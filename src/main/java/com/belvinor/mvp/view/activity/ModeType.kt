package com.belvinor.mvp.view.activity

/**
 * Declaration order fixes ordinal values, so reordering changes ordinal and compareTo.
 */
enum class ModeType {
    OPEN, //开放
    CLOSE, //关闭
    VERIFY_BY_ENTER, //凭进入凭证
}
