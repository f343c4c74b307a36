/*
 * The payload stays null until it is set, and msg is read-only with an empty default.
 */
package com.belvinor.mvp.bean

/**
 * 服务器返回的json的最外层结构
 */
open class DataObject<T> {
    var status: Int = 0
    var content: T? = null
    val msg: String = ""
}
