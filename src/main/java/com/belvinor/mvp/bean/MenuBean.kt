/*
 * Mutable menu record holding code, icon, id, jumpUrl and ItemManage entries.
 */
package com.belvinor.mvp.bean

data class MenuBean(
    var code: String,
    var icon: String,
    var id: Int,
    var itemManages: List<ItemManage>,
    var jumpUrl: String
)
