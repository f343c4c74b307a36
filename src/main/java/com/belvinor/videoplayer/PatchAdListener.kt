/*
 * Turns the ad library's callbacks for the live page's patch slot into reports, logs and player
 * actions. Each report uses the player's context, and click and exposure reports also use its
 * pageName. A click also calls player.onPatchAdClick. A show or a successful render posts
 * PatchEvent(AdState.SHOW) on the default EventBus, so subscribers can react to the ad appearing.
 */
package com.belvinor.videoplayer

import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.belvinor.ad.TogetherAdControl
import com.belvinor.ad.TogetherData
import com.belvinor.eventbus.AdState
import com.belvinor.eventbus.PatchEvent
import org.greenrobot.eventbus.EventBus

class PatchAdListener(private val player: LiveVideoPlayer) : NativeExpressListener {
    override fun onAdStartRequest(providerType: String) {
        TogetherData.reportAdStartRequest(player.context,"直播页贴片",providerType)
    }

    override fun onAdClicked(providerType: String, adObject: Any?) {
        super.onAdClicked(providerType, adObject)
        TogetherData.reportClick(player.context,player.pageName,"直播页贴片")
        TogetherData.reportAdClick(player.context,"直播页贴片",providerType)
        // The player is notified only after both click reports have been sent.
        player.onPatchAdClick()
    }

    override fun onAdShow(providerType: String, adObject: Any?) {
        super.onAdShow(providerType, adObject)
        TogetherData.reportExposure(player.context,player.pageName,"直播页贴片")
        TogetherData.reportAdExposure(player.context,"直播页贴片",providerType)
        TogetherAdControl.log("直播页贴片",providerType)
        // onAdRenderSuccess repeats these exposure reports, the log and the SHOW post. If a render
        // is followed by a show, exposure is reported and SHOW is posted twice.
        EventBus.getDefault().post(PatchEvent(AdState.SHOW))

    }

    override fun onAdFailed(providerType: String, failedMsg: String?) {
        TogetherData.reportAdFailed(player.context,"直播页贴片",providerType)
    }


    override fun onAdRenderSuccess(providerType: String, adObject: Any?) {
        super.onAdRenderSuccess(providerType, adObject)
        TogetherData.reportExposure(player.context,player.pageName,"直播页贴片")
        TogetherData.reportAdExposure(player.context,"直播页贴片",providerType)
        TogetherAdControl.log("直播页贴片",providerType)
        EventBus.getDefault().post(PatchEvent(AdState.SHOW))
    }

    override fun onAdRenderFail(providerType: String, adObject: Any?) {
        super.onAdRenderFail(providerType, adObject)
        // A render failure is reported the same way as a request failure. No event is posted, so
        // EventBus subscribers hear nothing of either failure.
        TogetherData.reportAdFailed(player.context,"直播页贴片",providerType)
    }


}
