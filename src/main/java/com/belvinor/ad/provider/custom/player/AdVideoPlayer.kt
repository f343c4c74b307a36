/*
 * An ad-specific StandardGSYVideoPlayer that inflates its own layout, never shows the Wi-Fi
 * prompt, and returns false from onTouch so the player does not consume touch events.
 */
package com.belvinor.ad.provider.custom.player

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.belvinor.R

class AdVideoPlayer : StandardGSYVideoPlayer {

    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.ad_video_player
    }

    override fun isNeedShowWifiTip(): Boolean {
        return false
    }
}
