/*
 * Splash ad loader that plugs into the mediation SDK's custom adapter base class. load and showAd
 * each post an empty block to the UI thread. Readiness is reported as not ready whatever has
 * happened before, and the pause, resume and destroy hooks only call the base class.
 */
package com.belvinor.ad.custom.bz

import android.content.Context
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.belvinor.ad.custom.util.ThreadUtils

/**
 * 北子开屏广告加载类
 */
class BeiZiCustomerSplash : MediationCustomSplashLoader() {
    private var isLoadSuccess = false

    override fun load(
        context: Context?,
        adSlot: AdSlot?,
        serviceConfig: MediationCustomServiceConfig?
    ) {
        ThreadUtils.runOnUIThread {
        }
    }

    override fun showAd(container: ViewGroup?) {
        ThreadUtils.runOnUIThread {
        }
    }

    /**
     * 当前splash的广告是否采用了竞价
     */
    fun isBidding(): Boolean {
        // True only when the base class's bidding type equals 1; every other value counts as
        // non-bidding.
        return getBiddingType() == 1
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
