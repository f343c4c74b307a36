/*
 * A vertical control bar that inflates its controls and exposes them as public fields, so the
 * player attaches all click handling and text. Three methods only toggle visibility.
 * onEnterFullscreen and onQuitFullscreen are exact opposites over the same four views, and
 * goToLive hides the progress row and back-to-live button and shows channel selection.
 */
package com.belvinor.weiget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import com.belvinor.R

/**
 * 直播播放器底部控制条（播放器布局中 id 为 layout_bottom）：
 * 播放/暂停、刷新、进度行（回看和点播时显示）、返回直播、时间；
 * 全屏时另有上一台/下一台、画面比例、反馈、线路、选台；竖屏时有投屏和全屏按钮。
 * 各按钮的点击由播放器设置。
 */
class TvPlayBottomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val timeRlt: RelativeLayout
    val currentTime: TextView
    val progress: SeekBar
    val allTime: TextView
    val playAndPause_ibtn: ImageView
    val refresh_ibtn: ImageView
    val backLive: TextView
    val time_tv: TextView
    val pre_ibtn: ImageView
    val next_ibtn: ImageView
    val proportion_btn: TextView
    val fankui_btn: TextView
    val xianlu_btn: TextView
    val xuantai_btn: TextView
    val dlna_btn: TextView
    val quanp_btn: TextView
    /**
     * The container of the controls that exist only in full screen, switched as a whole.
     */
    private val fullscreenGroup: View

    init {
        orientation = VERTICAL
        // A translucent black background keeps the video visible behind the bar.
        setBackgroundColor(Color.parseColor("#66000000"))
        LayoutInflater.from(context).inflate(R.layout.layout_tv_play_bottom, this, true)
        timeRlt = findViewById(R.id.tv_play_bottom_time_layout)
        currentTime = findViewById(R.id.tv_play_bottom_current)
        progress = findViewById(R.id.tv_play_bottom_progress)
        allTime = findViewById(R.id.tv_play_bottom_total)
        playAndPause_ibtn = findViewById(R.id.tv_play_bottom_play)
        refresh_ibtn = findViewById(R.id.tv_play_bottom_refresh)
        backLive = findViewById(R.id.tv_play_bottom_back_live)
        time_tv = findViewById(R.id.tv_play_bottom_clock)
        pre_ibtn = findViewById(R.id.tv_play_bottom_pre)
        next_ibtn = findViewById(R.id.tv_play_bottom_next)
        proportion_btn = findViewById(R.id.tv_play_bottom_proportion)
        fankui_btn = findViewById(R.id.tv_play_bottom_fankui)
        xianlu_btn = findViewById(R.id.tv_play_bottom_xianlu)
        xuantai_btn = findViewById(R.id.tv_play_bottom_xuantai)
        dlna_btn = findViewById(R.id.tv_play_bottom_dlna)
        quanp_btn = findViewById(R.id.tv_play_bottom_fullscreen)
        fullscreenGroup = findViewById(R.id.tv_play_bottom_full_group)
        // A new bar starts in the non-fullscreen state, with the clock and the full-screen group
        // hidden.
        onQuitFullscreen()
    }

    /**
     * 进入全屏：显示全屏才有的按钮和时间，隐藏投屏、全屏按钮
     */
    fun onEnterFullscreen() {
        // Calling this twice, or mixing it with onQuitFullscreen in any order, leaves the state of
        // the last call, since nothing else is tracked.
        fullscreenGroup.visibility = View.VISIBLE
        time_tv.visibility = View.VISIBLE
        dlna_btn.visibility = View.GONE
        quanp_btn.visibility = View.GONE
    }

    /**
     * 退出全屏：回到竖屏小窗的按钮
     */
    fun onQuitFullscreen() {
        fullscreenGroup.visibility = View.GONE
        time_tv.visibility = View.GONE
        dlna_btn.visibility = View.VISIBLE
        quanp_btn.visibility = View.VISIBLE
    }

    /**
     * 从回看回到直播：收起进度行和返回直播按钮，恢复选台
     */
    fun goToLive() {
        // Showing these views again for playback is left to callers through the public fields, and
        // full-screen visibility is not touched here.
        timeRlt.visibility = View.GONE
        backLive.visibility = View.GONE
        xuantai_btn.visibility = View.VISIBLE
    }
}
