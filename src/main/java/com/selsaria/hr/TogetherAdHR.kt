/*
 * Configures the ad SDK and registers an ad provider with TogetherAd, keeping shared settings in
 * this singleton so the providers can read them later. Every init overload forwards to the
 * five-argument version. That version registers the provider, merges the alias mappings into
 * idMap, and then builds the SDK config and starts the SDK. wxAppId is read inside init, so it
 * must be assigned before init is called.
 */
package com.selsaria.hr

import android.content.Context

import cn.haorui.sdk.core.AdSdk
import cn.haorui.sdk.core.HRConfig

import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.entity.AdProviderEntity
import com.selsaria.hr.provider.HRProvider

object TogetherAdHR {

    /** 微信AppId，初始化时传给SDK **/
    var wxAppId: String = ""

    /** 广告位别名与广告位ID的映射 **/
    var idMap: MutableMap<String, String> = mutableMapOf()

    /** 广告是否个性化 **/
    var personalize: Boolean = true

    fun init(
        context: Context,
        adProviderType: String,
        appId: String,
    ) {
        init(context, adProviderType, appId, null, null)
    }

    fun init(
        context: Context,
        adProviderType: String,
        appId: String,
        providerClassPath: String? = null,
    ) {
        init(context, adProviderType, appId, null, providerClassPath)
    }

    fun init(
        context: Context,
        adProviderType: String,
        appId: String,
        idMap: MutableMap<String, String>? = null,
    ) {
        init(context, adProviderType, appId, idMap, null)
    }

    /**
     * A null or empty providerClassPath falls back to HRProvider. The given idMap entries are
     * added on top of the existing ones, so a repeated alias takes the new ID.
     */
    fun init(
        context: Context,
        adProviderType: String, // 广告源类型，自定义即可
        appId: String, //初始化需要的AppId
        idMap: MutableMap<String, String>? = null, //别名与广告位ID的映射
        providerClassPath: String? = null, //自定义的provider路径，为空时使用HRProvider
    ) {
        // 1. 添加Provider
        TogetherAd.addProvider(
            AdProviderEntity(
                adProviderType,
                providerClassPath.takeIf { !it.isNullOrEmpty() } ?: HRProvider::class.java.name))
        // 2. 添加额外ID
        idMap?.let { TogetherAdHR.idMap.putAll(idMap) }
        // 3. 初始化SDK
        val config = HRConfig.Builder()
            .appId(appId)
            .enableOaid(true)
            .enableDebug(false)
            .downloadConfirm(1)
            .setWxAppid(wxAppId)
            .build()
        AdSdk.init(context, config)
    }

}
