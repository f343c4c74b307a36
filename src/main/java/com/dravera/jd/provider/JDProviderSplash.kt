/*
 * Loads a JD splash ad and shows it in the caller's container as soon as it renders.
 * loadAndShowSplashAd builds a slot from the alias's ID in TogetherAdJD.idMap and the size and
 * delay in JDProvider.Splash. It then creates a JADSplash and maps the splash's callbacks onto
 * TogetherAd's splash callbacks. The load-only and separate-show entry points do nothing, and
 * showSplashAd returns false.
 */
package com.dravera.jd.provider

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.ifmvo.togetherad.core.listener.SplashListener
import com.ifmvo.togetherad.core.provider.BaseAdProvider
import com.jd.ad.sdk.dl.model.JADSlot
import com.jd.ad.sdk.splash.JADSplash
import com.jd.ad.sdk.splash.JADSplashListener
import com.dravera.jd.TogetherAdJD

abstract class JDProviderSplash : BaseAdProvider() {

    /**
     * Holds only the latest splash; a new request replaces it without destroying the old one.
     */
    private var splash: JADSplash? = null

    override fun loadAndShowSplashAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        container: ViewGroup,
        listener: SplashListener
    ) {
        // The listener is told of the start before any slot work, so a later failure still follows
        // a start event.
        callbackSplashStartRequest(adProviderType, alias, listener)

        val posId = TogetherAdJD.idMap[alias] ?: ""
        val slot = JADSlot.Builder()
            .setSlotID(posId)
            .setSize(JDProvider.Splash.expressViewWidth, JDProvider.Splash.expressViewHeight)
            .setTolerateTime(JDProvider.Splash.maxFetchDelay)
            .setSkipTime(5) // 设置跳过时间，单位：秒
            .setSkipButtonHidden(false) // 跳过按钮不隐藏
            .build()
        splash = JADSplash(activity, slot)
        splash?.run {
            loadAd(object : JADSplashListener {
                override fun onLoadSuccess() {
                    // 成功加载广告物料
                }

                override fun onLoadFailure(code: Int, msg: String?) {
                    callbackSplashFailed(adProviderType, alias, listener, code, msg)
                }

                // Loaded is reported before the view is attached; the container's existing
                // children are removed so that only the splash view remains.
                override fun onRenderSuccess(view: View?) {
                    callbackSplashLoaded(adProviderType, alias, listener)
                    container.removeAllViews()
                    container.addView(view)
                }

                override fun onRenderFailure(code: Int, msg: String?) {
                    callbackSplashFailed(adProviderType, alias, listener, code, msg)
                }

                // The exposure and click callbacks carry no alias, unlike the load and failure
                // ones.
                override fun onExposure() {
                    // 广告曝光
                    callbackSplashExposure(adProviderType, listener)
                }

                override fun onClick() {
                    // 广告点击
                    callbackSplashClicked(adProviderType, listener)
                }

                // The SDK's close event is the only path to callbackSplashDismiss here.
                override fun onClose() {
                    // 广告关闭
                    callbackSplashDismiss(adProviderType, listener)
                }
            })
        }
    }

    override fun loadOnlySplashAd(
        activity: Activity,
        adProviderType: String,
        alias: String,
        listener: SplashListener
    ) {
    }

    override fun showSplashAd(container: ViewGroup): Boolean {
        return false
    }
}
