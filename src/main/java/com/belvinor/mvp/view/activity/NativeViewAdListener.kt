/*
 * Reports exposure and clicks of the portrait player's top banner when it is shown as a native
 * view, with the same TogetherData calls as the express listener.
 */
package com.belvinor.mvp.view.activity

import com.ifmvo.togetherad.core.listener.NativeViewListener
import com.belvinor.ad.TogetherAdControl
import com.belvinor.ad.TogetherData

class NativeViewAdListener(private val activity: LivePlayerActivity) : NativeViewListener {
    /**
     * Reported by class name, then by provider, then logged.
     */
    override fun onAdExposed(providerType: String) {
        TogetherData.reportExposure(activity, activity.className, "竖屏播放页顶部banner")
        TogetherData.reportAdExposure(activity, "竖屏播放页顶部banner", providerType)
        TogetherAdControl.log("竖屏播放页顶部banner", providerType)
    }

    override fun onAdClicked(providerType: String) {
        TogetherData.reportAdClick(activity, activity.className, "竖屏播放页顶部banner")
        TogetherData.reportAdClick(activity, "竖屏播放页顶部banner", providerType)
    }
}
