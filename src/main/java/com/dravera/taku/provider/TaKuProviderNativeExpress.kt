/*
 * Requests template (express) native ads through ATNative. It mirrors the self-rendered path in
 * the parent but keeps only ads whose isNativeExpress is true. Before the request is made, it
 * attaches local extras carrying the size stored in TaKuProvider.NativeExpress, so
 * setExpressViewAcceptedSize must run first for that size to apply. Ownership checks and destroy
 * treat any NativeAd as belonging to this provider.
 */
package com.dravera.taku.provider

import android.app.Activity
import android.view.ViewGroup

import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.dravera.taku.TogetherAdTaKu

import java.util.HashMap

abstract class TaKuProviderNativeExpress : TaKuProviderNative() {
    override fun getNativeExpressAdList(
        activity: Activity,
        adProviderType: String,
        alias: String,
        adCount: Int,
        listener: NativeExpressListener
    ) {
        callbackNativeExpressStartRequest(adProviderType, alias, listener)
        // Declared before it is assigned so the listener can reach the ATNative instance when the
        // load completes.
        var atNative: ATNative? = null
        atNative =
            ATNative(activity, TogetherAdTaKu.idMap[alias], object : ATNativeNetworkListener {
                override fun onNativeAdLoaded() {
                    val nativeAd = atNative?.nativeAd
                    // A null or non-express ad is reported as a failure with code -1, so
                    // self-rendered ads never reach a NativeExpressListener.
                    if (nativeAd != null && nativeAd.isNativeExpress) {
                        callbackNativeExpressLoaded(
                            adProviderType,
                            alias,
                            listener,
                            arrayListOf(nativeAd)
                        )
                    } else {
                        callbackNativeExpressFailed(
                            adProviderType,
                            alias,
                            listener,
                            -1,
                            "请求成功，但是返回广告数据"
                        )
                    }
                }

                override fun onNativeAdLoadFail(adError: AdError?) {
                    callbackNativeExpressFailed(adProviderType, alias, listener, -1, adError?.desc)
                }
            })
        // The extras are set after the listener and before makeAdRequest, so this request carries
        // them. With no prior size call, key_width and key_height are sent as 0f.
        val hashMap: HashMap<String, Any> = HashMap<String, Any>()
        hashMap["key_width"] =
            TaKuProvider.NativeExpress.expressViewAcceptedSizeWidth
        hashMap["key_height"] =
            TaKuProvider.NativeExpress.expressViewAcceptedSizeHeight
        hashMap["tt_image_height"] =
            0
        // WRAP_CONTENT is the Android constant -2, letting that height follow the content.
        hashMap["gdtad_height"] =
            ViewGroup.LayoutParams.WRAP_CONTENT
        atNative?.setLocalExtra(hashMap)
        atNative?.makeAdRequest()
    }

    override fun destroyNativeExpressAd(adObject: Any) {
        if (adObject !is NativeAd) return
        adObject.destory()

    }

    /**
     * Any NativeAd counts, so this also matches ads from the self-rendered path.
     */
    override fun nativeExpressAdIsBelongTheProvider(adObject: Any): Boolean {
        return adObject is NativeAd
    }
}
