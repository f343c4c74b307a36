/*
 * Mutable data holder for one item's code, text, icon, id, name and jump address.
 */
package com.belvinor.mvp.bean

data class ItemManage(
    var code: String,
    var content: String,
    var icon: String,
    var id: Int,
    var jumpUrl: String,
    var name: String
)
