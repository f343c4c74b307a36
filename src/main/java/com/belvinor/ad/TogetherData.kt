/*
 * Sends analytics events to Umeng and TalkingData, and tags each one with the app's channel and
 * version code from AppVersionUtil. Umeng receives an event whose attribute map holds both values.
 * Page clicks, page exposures and the five ad lifecycle states go to TalkingData. The public
 * methods only fix an action or state label and then delegate to one of two private builders. Each
 * builder packs all its data into a single key-value pair and sends a numeric value of 0.0.
 */
package com.belvinor.ad

import android.content.Context
import com.commonlib.utils.AppVersionUtil
import com.tendcloud.tenddata.TalkingDataSDK
import com.umeng.analytics.MobclickAgent
import java.util.HashMap

object TogetherData {


    /**
     * 上报友盟数据
     * @param context
     * @param value
     */

    fun reportUmengEvent(context: Context, value: String) {
        val map = HashMap<String, Any>()
        val channelCode = AppVersionUtil.getChannel(context)
        map["channel"] = channelCode
        //友盟
        map["version"] = AppVersionUtil.getVersionCode(context)
        MobclickAgent.onEventObject(context, value, map)
    }

    /**
     * 上报点击事件[页面][点击的内容]
     * @param context
     * @param className
     * @param value
     */
    fun reportClick(context: Context, className: String, value: String) {
        reportTalkingEvent(context, className, "点击", value)
    }

    /**
     * 上报曝光事件[页面][曝光的内容]
     * @param context
     * @param className
     * @param value
     */
    fun reportExposure(context: Context, className: String, value: String) {
        reportTalkingEvent(context, className, "曝光", value)
    }




    /**
     * Uses the page name as the event id and sends one pair, channel_action mapped to
     * version_label; for example, channel c1, action 点击, version 12 and label btn give {"c1_点击":
     * "12_btn"}.
     */
    private fun reportTalkingEvent(computerId: Context, activityName: String, action: String, eventLabel: String) {
        var channelCode = AppVersionUtil.getChannel(computerId)
        channelCode = "${channelCode}_${action}"
        val eventLabelNew = "${AppVersionUtil.getVersionCode(computerId)}_${eventLabel}"
        TalkingDataSDK.onEvent(computerId, activityName, 0.0, mutableMapOf<String, Any>( channelCode to eventLabelNew))
    }



    /**
     * 上报广告状态
     * @param context
     * @param pos : 广告位
     * @param providerType : 广告提供商
     */
    fun reportAdStartRequest(context: Context, pos: String, providerType: String) {
        reportAdEvent(context, "开始请求", pos, providerType)
    }

    fun reportAdLoaded(context: Context, pos: String, providerType: String) {
        reportAdEvent(context, "请求成功", pos, providerType)
    }

    fun reportAdClick(context: Context, pos: String, providerType: String) {
        reportAdEvent(context, "点击", pos, providerType)
    }

    fun reportAdExposure(context: Context, pos: String, providerType: String) {
        reportAdEvent(context, "曝光", pos, providerType)
    }

    fun reportAdFailed(context: Context, pos: String, providerType: String) {
        reportAdEvent(context, "失败", pos, providerType)
    }

    /**
     * 上报广告状态
     * @param context
     * @param mdsName : 广告状态
     * @param mdsName2 : 广告位
     * @param mdsId : 广告提供商
     */
    private fun reportAdEvent(context: Context?, mdsName: String?, mdsName2: String?, mdsId: String?) {
        // Every ad state is sent under the one event id 广告页, keyed by position_state with the
        // value provider_channel; for example, position p1, state 失败, provider gdt and channel c1
        // give {"p1_失败": "gdt_c1"}.
        TalkingDataSDK.onEvent(context, "广告页", 0.0, mutableMapOf<String, Any>( "${mdsName2}_${mdsName}" to "${mdsId}_${AppVersionUtil.getChannel(context)}"))

    }



}
