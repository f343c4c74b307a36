/*
 * Loads template-based native express ads for NativeExpressViewXm to render. Each request creates
 * a new TemplateAd and stores it in templateAd. On success that single ad goes to the core
 * callback as a one-item list, and on failure the SDK's code and message are passed through.
 * Destruction and ownership checks accept only TemplateAd objects.
 */
package com.dravera.ad.xiaomi.provider

import android.app.Activity

import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.miui.zeus.mimo.sdk.TemplateAd
import com.dravera.ad.xiaomi.TogetherAdXm

abstract class XmProviderNativeExpress : XmProviderInter() {
    private var templateAd: TemplateAd? = null
    override fun getNativeExpressAdList(
        activity: Activity,
        adProviderType: String,
        alias: String,
        adCount: Int,
        listener: NativeExpressListener
    ) {

        callbackNativeExpressStartRequest(adProviderType, alias, listener)

        val ad = TemplateAd()
        templateAd = ad

        ad.load(
            TogetherAdXm.idMap.get(alias) ?: "",
            object : TemplateAd.TemplateAdLoadListener {

                override fun onAdLoaded() {
                    // The ad created for this request is used, not whatever the field holds now.
                    ad.let {
                        callbackNativeExpressLoaded(adProviderType, alias, listener, listOf(it))
                    }
                }

                override fun onAdLoadFailed(errorCode: Int, errorMessage: String?) {
                    callbackNativeExpressFailed(
                        adProviderType,
                        alias,
                        listener,
                        errorCode,
                        errorMessage
                    )
                }
            }
        )

    }

    override fun destroyNativeExpressAd(adObject: Any) {
        // Other ad types are left alone, so objects from other providers pass through untouched.
        if (adObject !is TemplateAd) return
        adObject.destroy()

    }

    override fun nativeExpressAdIsBelongTheProvider(adObject: Any): Boolean {
        // Uses the same type test as destroyNativeExpressAd and NativeExpressViewXm, so any object
        // it claims can be both shown and destroyed here.
        return adObject is TemplateAd
    }
}
