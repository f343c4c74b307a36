/*
 * Key kinds whose integer codes also serve as list view types for keyboard keys.
 */
package com.belvinor.mvp.bean

/**
 *Note:键盘数据
 */
enum class KeyType(val code: Int) {
    NORMAL(0),
    DELETE(1),
    EMPTY(2)
}
