/*
 * Routes the ad library's callbacks for the live page's interstitial slot to the player and to
 * reporting. Each report uses the player's context, and click and show reports also use its
 * pageName. On render success or show, the current player's insertAdvLayout is made visible.
 * Request, click, show and failure events each go to TogetherData, while render success and show
 * are also logged through TogetherAdControl.
 */
package com.belvinor.videoplayer

import android.view.View
import android.widget.RelativeLayout
import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.belvinor.ad.TogetherAdControl
import com.belvinor.ad.TogetherData

class InsertAdListener(private val player: LiveVideoPlayer) : NativeExpressListener {
    override fun onAdRenderSuccess(providerType: String, adObject: Any?) {
        super.onAdRenderSuccess(providerType, adObject)
        val insertLayout: RelativeLayout?=player.currentPlayer.insertAdvLayout
        // The layout may be null, so it is shown only when present. Nothing in this listener hides
        // it again, not even on failure.
        if(insertLayout!=null){
            insertLayout.visibility= View.VISIBLE
        }
        TogetherAdControl.log("直播页插屏",providerType)
    }

    override fun onAdStartRequest(providerType: String) {
        TogetherData.reportAdStartRequest(player.context, "直播页插屏", providerType)
    }

    override fun onAdClicked(providerType: String, adObject: Any?) {
        super.onAdClicked(providerType, adObject)
        // A click is recorded twice: once against the player's page and once against the placement
        // label and provider.
        TogetherData.reportClick(player.context,player.pageName,"插屏广告")
        TogetherData.reportAdClick(player.context,"直播页插屏",providerType)
    }

    override fun onAdShow(providerType: String, adObject: Any?) {
        val insertLayout: RelativeLayout?=player.currentPlayer.insertAdvLayout
        if(insertLayout!=null){
            insertLayout.visibility= View.VISIBLE
        }
        TogetherData.reportExposure(player.context,player.pageName,"插屏广告")
        TogetherData.reportAdExposure(player.context,"直播页插屏",providerType)
        TogetherAdControl.log("直播页插屏",providerType)
    }

    override fun onAdFailed(providerType: String, failedMsg: String?) {
        TogetherData.reportAdFailed(player.context,"直播页插屏",providerType)
    }


}
