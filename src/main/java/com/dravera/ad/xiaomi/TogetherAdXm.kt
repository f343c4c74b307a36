/*
 * Registers an ad provider with TogetherAd, then starts the Mimo SDK. The four init overloads all
 * call the five-argument version. That version registers the provider class name, merges any given
 * id map into the shared idMap, and then sets the SDK's debug and personalization options before
 * MimoSdk.init. Because personalize is only read during init, a change to it must come before the
 * call to have effect.
 */
package com.dravera.ad.xiaomi

import android.content.Context
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.entity.AdProviderEntity
import com.miui.zeus.mimo.sdk.MimoSdk
import com.dravera.ad.xiaomi.provider.XmProvider

object TogetherAdXm {
    var personalize = true// 是否支持个性化广告标识, true-支持；false-不支持
    /**
     * Grows across init calls and is never cleared; putAll replaces an existing key's value with
     * the newer one.
     */
    var idMap = mutableMapOf<String, String>()

    /**
     *
     * 入口
     * @param adProviderType 广告提供商类型
     * @param idMap 是一个map，key是广告位ID，value是广告位在对应广告平台的真实id，用来在后续发起对应ID的广告请求的时候拿到该真实ID
     * @param providerClassPath 广告提供商类的完整类名，为空时使用[com.dravera.ad.xiaomi.provider.XmProvider]
     */
    fun init(context: Context, adProviderType: String, appId: String) {
        init(context, adProviderType, appId, null, null)
    }

    fun init(context: Context, adProviderType: String, appId: String, providerClassPath: String? = null) {
        init(context, adProviderType, appId, null, providerClassPath)
    }

    fun init(context: Context, adProviderType: String, appId: String, idMap: Map<String, String>? = null) {
        init(context, adProviderType, appId, idMap, null)
    }

    fun init(context: Context, adProviderType: String, appId: String, idMap: Map<String, String>? = null, providerClassPath: String? = null) {
        // A null or empty providerClassPath falls back to XmProvider's fully qualified name.
        TogetherAd.addProvider(AdProviderEntity(adProviderType, if (providerClassPath.isNullOrEmpty()) {
            XmProvider::class.java.name
        } else {
            providerClassPath
        }))
        idMap?.let {
            this.idMap.putAll(idMap)
        }
        // 测试时可开启代码[MimoSdk.setDebugOn()]，设置后会在运行时输出SDK日志
        MimoSdk.setDebugOn(false)
        MimoSdk.setPersonalizedAdEnabled(personalize)
        MimoSdk.init(context, object : MimoSdk.InitCallback {
            override fun success() {
                // 初始化成功
            }

            override fun fail(errorCode: Int, errorMsg: String?) {
                // 初始化失败
            }
        })
    }
}
