/*
 * Sends TalkingData custom events, each carrying one label pair and a numeric value of 0.0. The
 * player-page helpers pass the caller's class name as the event id and a fixed page name as the
 * label key.
 */
package com.belvinor.dataReport

import android.content.Context
import com.tendcloud.tenddata.TalkingDataSDK

object TD {
    fun reportTdVertical(context: Context, className: String, labelValue: String){
        report(context, "竖屏播放页", labelValue, className)
    }

    fun reportTdHorizontal(context: Context, className: String, labelValue: String){
        report(context, "横屏播放页", labelValue, className)
    }

    fun report(
        context: Context,
        name: String,
        value: String, eventId: String
    ) {
        TalkingDataSDK.onEvent(context, eventId, 0.0, mutableMapOf<String, String>(name to value))
    }

    // 上报手机权限
    fun reportPhonePermission(context: Context, permissionState: Int) {
        reportPermissionClick(context, "读取手机权限", permissionState)
    }

    // 上报权限
    private fun reportPermissionClick(context: Context, name: String, isClick: Int) {
        // Only 0 records the allow label; any other state, negative values included, records the
        // refuse label under the same fixed event id.
        if (isClick == 0) {
            report(
                context,
                name,
                "允许_按钮被点击",
                "权限获取页面"
            )
        } else {
            report(
                context,
                name,
                "拒绝_按钮被点击",
                "权限获取页面"
            )

        }
    }

    // 频道真实播放页
    fun reportChannelClick(context: Context, name: String, value: String) {
        // Same shape as report, but with a fixed event id and the caller's name as the label key.
        TalkingDataSDK.onEvent(
            context, "频道真实播放页", 0.0, mutableMapOf<String, String>(
                name to value
            )
        )

    }
}
