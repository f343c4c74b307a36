/*
 * Registers the JD ad provider with TogetherAd, stores alias-to-slot-ID mappings and starts the JD
 * SDK. Each of the four init overloads passes its arguments on to the five-argument one, filling
 * the missing ones with null. That one adds the provider entry, merges idMap into the shared map
 * that JDProviderSplash and JDProviderNativeExpress read, then calls JADYunSdk.syncInit.
 */
package com.dravera.jd

import android.content.Context
import com.commonlib.utils.LogUtil
import com.commonlib.utils.PreferencesUtil
import com.ifmvo.togetherad.core.TogetherAd
import com.ifmvo.togetherad.core.entity.AdProviderEntity
import com.jd.ad.sdk.bl.initsdk.JADInitCallback
import com.jd.ad.sdk.bl.initsdk.JADPrivateController
import com.jd.ad.sdk.bl.initsdk.JADYunSdk
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig
import com.dravera.jd.provider.JDProvider

object TogetherAdJD {

    /**
     * Maps alias to JD slot ID; the providers fall back to an empty slot ID when an alias is
     * absent.
     */
    var idMap = mutableMapOf<String, String>()

    fun init(
        context: Context,
        adProviderType: String,
        appId: String
    ) {
        init(context, adProviderType, appId, null, null)
    }

    fun init(
        context: Context,
        adProviderType: String,
        appId: String,
        providerClassPath: String? = null
    ) {
        init(context, adProviderType, appId, null, providerClassPath)
    }

    fun init(
        context: Context,
        adProviderType: String,
        appId: String,
        idMap: Map<String, String>? = null
    ) {
        init(context, adProviderType, appId, idMap, null)
    }

    fun init(
        context: Context,
        adProviderType: String,
        appId: String,
        idMap: Map<String, String>? = null,
        providerClassPath: String? = null
    ) {
        // A null or empty providerClassPath registers JDProvider by its class name.
        TogetherAd.addProvider(
            AdProviderEntity(
                adProviderType,
                if (providerClassPath.isNullOrEmpty()) JDProvider::class.java.name else providerClassPath
            )
        )

        // Entries are merged, so repeated init calls keep earlier aliases and replace a duplicate
        // alias with the newer ID.
        idMap?.let { this.idMap.putAll(it) }

        JADYunSdk.syncInit(
            context, JADYunSdkConfig.Builder()
                .setAppId(appId)
                .setEnableLog(false)
                .setPrivateController(object : JADPrivateController() {
                    // The OAID handed to the SDK is read from the shared preferences key "oaid".
                    override fun getOaid(): String =
                        PreferencesUtil.getInstance().getString("oaid", "")
                })
                .setSupportMultiProcess(true)
                .build(),
            object : JADInitCallback {
                // Both outcomes are only logged; nothing here records whether the SDK started.
                override fun onInitSuccess() {
                    LogUtil.i("jd广告初始化成功")
                }

                override fun onInitFailure(code: Int, msg: String?) {
                    LogUtil.i("jd广告初始化失败code=${code};msg=${msg}")
                }
            }
        )
    }
}
