/*
 * Handles native express ad callbacks for the top banner of the portrait player page. Clicks and
 * successful renders are reported through TogetherData, and other callbacks fall through to the
 * interface defaults.
 */
package com.belvinor.mvp.view.activity

import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.belvinor.ad.TogetherAdControl
import com.belvinor.ad.TogetherData

class NativeExpressAdListener(private val activity: LivePlayerActivity) : NativeExpressListener {
    override fun onAdClicked(providerType: String, adObject: Any?) {
        // Reported twice: once keyed by the activity's class name and once by the ad provider
        // type.
        TogetherData.reportAdClick(activity, activity.className, "竖屏播放页顶部banner")
        TogetherData.reportAdClick(activity, "竖屏播放页顶部banner", providerType)
    }

    /**
     * This override and the others below only call the interface's default behaviour.
     */
    override fun onAdClosed(providerType: String?, adObject: Any?) {
        super.onAdClosed(providerType, adObject)
    }

    override fun onAdFailed(providerType: String?, message: String?) {
        super.onAdFailed(providerType, message)
    }

    override fun onAdFailedAll(providerType: String?) {
        super.onAdFailedAll(providerType)
    }

    override fun onAdRenderFail(providerType: String?, adObject: Any?) {
        super.onAdRenderFail(providerType, adObject)
    }

    override fun onAdRenderSuccess(providerType: String, adObject: Any?) {
        // Exposure is counted on render success rather than in onAdShow, then logged with
        // TogetherAdControl under the same banner label.
        TogetherData.reportExposure(activity, activity.className, "竖屏播放页顶部banner")
        TogetherData.reportAdExposure(activity, "竖屏播放页顶部banner", providerType)
        TogetherAdControl.log("竖屏播放页顶部banner", providerType)
    }

    override fun onAdShow(providerType: String?, adObject: Any?) {
        super.onAdShow(providerType, adObject)
    }

    override fun onAdStartRequest(providerType: String?) {
        super.onAdStartRequest(providerType)
    }

}
