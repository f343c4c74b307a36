/*
 * Requests self-rendered native ads through ATNative and reports them with the callbackNative*
 * events. It also does ownership checks and pause, resume and destroy for NativeAd objects. On
 * load, getNativeAdList hands over the single NativeAd from ATNative in a one-element list.
 */
package com.dravera.taku.provider

import android.app.Activity

import com.anythink.core.api.AdError
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.NativeAd
import com.ifmvo.togetherad.core.listener.NativeListener
import com.dravera.taku.TogetherAdTaKu

abstract class TaKuProviderNative : TaKuProviderSplash() {

    override fun getNativeAdList(
        activity: Activity,
        adProviderType: String,
        alias: String,
        maxCount: Int,
        listener: NativeListener
    ) {
        callbackNativeStartRequest(adProviderType, alias, listener)
        // Declared before it is assigned so that the listener closure can read its own ATNative
        // once loading finishes.
        var atNative: ATNative? = null
        atNative = ATNative(activity, TogetherAdTaKu.idMap[alias], object : ATNativeNetworkListener {
            override fun onNativeAdLoaded() {
                val nativeAd = atNative?.nativeAd
                // Express ads are turned away here so they only arrive through
                // getNativeExpressAdList. A null ad takes the same failure path.
                if (nativeAd != null && !nativeAd.isNativeExpress) {
                    callbackNativeLoaded(adProviderType, alias, listener, arrayListOf(nativeAd))
                } else {
                    // This failure passes a null code, unlike the -1 used when the SDK reports a
                    // load failure.
                    callbackNativeFailed(adProviderType, alias, listener, null, "请求成功，但是返回广告数据")
                }
            }

            override fun onNativeAdLoadFail(adError: AdError?) {
                callbackNativeFailed(adProviderType, alias, listener, -1, adError?.desc)
            }
        })
        atNative?.makeAdRequest()
    }

    /**
     * Matches any NativeAd, express or not, so it also claims ads returned by
     * getNativeExpressAdList.
     */
    override fun nativeAdIsBelongTheProvider(adObject: Any): Boolean {
        return adObject is NativeAd
    }

    override fun resumeNativeAd(adObject: Any) {
        if (adObject !is NativeAd) return
        // Only ads whose material adType is "1" get resumeVideo. Any other type, or a missing
        // material, is left alone.
        if (adObject.adMaterial?.adType == "1") adObject.resumeVideo()
    }

    override fun pauseNativeAd(adObject: Any) {
        if (adObject !is NativeAd) return
        if (adObject.adMaterial?.adType == "1") adObject.pauseVideo()
    }

    override fun destroyNativeAd(adObject: Any) {
        if (adObject !is NativeAd) return
        adObject.destory()
    }

}
