/*
 * A StandardGSYVideoPlayer that swaps in its own layout resource and, once the base init has run,
 * clears two inherited flags. The three constructors only forward to the matching base
 * constructors.
 */
package com.belvinor.videoplayer

import android.content.Context
import android.util.AttributeSet
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.belvinor.R

/**
 * 推荐页轮播图里的视频：只有画面和封面，没有控制条和手势，点击交给轮播项处理
 */
class BannerPLayer : StandardGSYVideoPlayer {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, fullFlag: Boolean?) : super(context, fullFlag)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun getLayoutId(): Int {
        return R.layout.banner_player
    }

    override fun init(context: Context?) {
        super.init(context)
        // 轮播里不做滑动调进度、音量、亮度
        aw = false
        ax = false
    }
}
