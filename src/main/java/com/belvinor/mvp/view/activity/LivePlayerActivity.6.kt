package com.belvinor.mvp.view.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.commonlib.utils.NetworkUtils
import com.commonlib.utils.PreferencesUtil
import com.commonlib.utils.TVToast
import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.ifmvo.togetherad.csj.provider.CsjProvider
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.tvbus.engine.TvBusManager
import com.belvinor.ad.TogetherAdControl
import com.belvinor.ad.TogetherData
import com.belvinor.ad.hybrid.AdHelperHybridBannerList
import com.belvinor.ad.provider.custom.CustomProvider
import com.belvinor.constant.ConstParams
import com.belvinor.eventbus.CopyRightEvent
import com.belvinor.eventbus.FeedBackEvent
import com.belvinor.eventbus.NetworkChangeEvent
import com.belvinor.eventbus.NetworkEvent
import com.belvinor.eventbus.PlayLineEvent
import com.belvinor.eventbus.PlayLineIndexEvent
import com.belvinor.eventbus.RefreshEvent
import com.belvinor.eventbus.SwitchChannelEvent
import com.belvinor.eventbus.ToggleListEvent
import com.belvinor.mvp.adapter.LineAdapter
import com.belvinor.mvp.bean.ActionBean
import com.belvinor.mvp.bean.LiveSourceBean
import com.belvinor.mvp.bean.TvModel
import com.belvinor.mvp.contract.TVPlayerContract
import com.belvinor.mvp.presenter.TVPlayerPresenter
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.mvp.view.dialog.CopyRightDialog
import com.belvinor.utils.DensityUtil
import com.belvinor.utils.MMKVUtils
import com.belvinor.utils.ScreenUtil
import com.belvinor.utils.TvUtils
import com.belvinor.utils.UIUtils
import com.belvinor.utils.UserMsgUtils
import com.belvinor.videoplayer.LiveVideoPlayer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.math.min

class LivePlayerActivity : TMBaseActivity(), TVPlayerContract.View {

    private var mOrientationUtils: OrientationUtils? = null
    private var videoPlayer: LiveVideoPlayer? = null
    private var copyRightDialog: CopyRightDialog? = null

    private var presenter: TVPlayerPresenter? = null
    private var tvModel: TvModel? = null
    private var liveSource: LiveSourceBean? = null
    private var playMode = "default" // "default"默认模式 "vod"点播模式 "playback"回看模式

    private var copyRightEnable: Boolean = true
    private var hasPlayed = false
    private var lineAdapter: LineAdapter? = null
    internal var viewPager: ViewPager? = null
    private var contentLayout: LinearLayout? = null
    internal var bannerAd: AdHelperHybridBannerList? = null
    internal var bannerLayout: RelativeLayout? = null
    internal var adContainer: FrameLayout? = null
    private var advCloseText: TextView? = null
    private var adShowing2 = false
    private var adClosed = false

    private var inProjection = false

    /**
     * Consumed once by a default channel load in refreshEvent, then reset to 0.
     */
    private var seekPosition: Long = 0L
    private var playbackPosition: Long = 0L

    @Subscribe
    fun refreshEvent(refreshEvent: RefreshEvent) {
        // Events arriving after the activity started finishing are dropped, so a closing screen
        // never starts new playback.
        if (isFinishing) {
            return
        }
        adShowing2 = false
        videoPlayer?.currentPlayer?.appletLayout?.visibility = View.GONE
        var tvModel = refreshEvent.tvModel
        if (tvModel == null) {
            tvModel = this.tvModel // 没更改频道使用原有CHANNEL
        }
        hasPlayed = false
        if (tvModel != null) {
            val tipIndex = MMKVUtils.decodeInt("playerTipIndex") ?: 0
            // The tip index wraps to 0 once the stored value reaches tips.size, and the next index
            // is stored. With 3 tips and a stored 3, tips[0] is shown and 1 is stored.
            val numberTip = if (tipIndex >= tips.size) 0 else tipIndex
            val tip = tips[numberTip]
            videoPlayer?.setTip(tip)
            MMKVUtils.encode("playerTipIndex", numberTip + 1)

            if (tvModel !== this.tvModel) {
                if (tvModel.sourceCodes != null) {
                    presenter?.getSourceList((tvModel.televisionId).toString())
                }
                copyRightEnable = true
                // Runs before this.tvModel is replaced further down, so it reports the channel
                // being left.
                reportData(this.tvModel)
                playbackPosition = 0L

                if (playMode != "playback") {
                    if (viewPager?.currentItem != 0) {
                        viewPager?.currentItem = 0
                    }
                }
                // Resets the shared position for the new channel; a non-negative currentPosition
                // on the event overrides it further down.
                ConstParams.getInstance().currentPosition = 0L // reset play position
            }
            val lineSourceList = TvUtils.getLiveSourceList(tvModel)

            if (lineSourceList.isNotEmpty()) {
                val size = lineSourceList.size

                // An out-of-range or negative line index falls back to the first line.
                val currentLine =
                    if ((refreshEvent.currentLine in 0 until size)) refreshEvent.currentLine else 0

                if (refreshEvent.playerType.isNotEmpty()) {
                    // Any non-empty type other than "playback" selects "vod" for televisionType 2
                    // and "default" otherwise. An empty type keeps the previous mode.
                    playMode = if (refreshEvent.playerType != "playback") {
                        if (tvModel.televisionType == 2) "vod" else "default"
                    } else {
                        "playback"
                    }
                    ConstParams.getInstance().playerType = playMode
                }

                ConstParams.getInstance().tvModel = tvModel
                // Must compare against this.tvModel before it is reassigned below. A column or
                // category change toggles the list; otherwise a swipe only switches the channel.
                if (tvModel.columnFileCode != this.tvModel?.columnFileCode ||
                    tvModel.classificationName != this.tvModel?.classificationName
                ) {
                    EventBus.getDefault().post(ToggleListEvent(tvModel.columnFileCode))
                } else if (refreshEvent.slide) {
                    EventBus.getDefault().post(SwitchChannelEvent(tvModel))
                }

                this.tvModel = tvModel
                ConstParams.getInstance().setTitle(this.tvModel?.name ?: "")

                if (refreshEvent.currentTvIndex >= 0) {
                    ConstParams.getInstance().currentTvIndex = refreshEvent.currentTvIndex
                }
                if (refreshEvent.currentItemIndex >= 0) {
                    ConstParams.getInstance().currentItemIndex = refreshEvent.currentItemIndex
                }
                if (refreshEvent.currentPosition >= 0) {
                    ConstParams.getInstance().currentPosition = refreshEvent.currentPosition
                }
                ConstParams.getInstance().currentLine = currentLine
                if (NetworkUtils.checkNetwork(this)) {
                    var other = 0
                    // The extra flag is 1 only for these two columns on their first line.
                    if (tvModel.columnFileCode in arrayOf(
                            "list_1",
                            "list_2"
                        ) && currentLine == 0
                    ) {
                        other = 1
                    }
                    val sourceList = TvUtils.getLiveSourceList(tvModel)
                    when {
                        tvModel.isApplet() -> {
                            presenter?.getCinephileInfo(tvModel.televisionId)
                        }
                        tvModel.sourceCodes != null -> {
                            presenter?.getLiveSource(
                                tvModel.columnId, tvModel.classificationId,
                                sourceList[currentLine].code, other, lineSourceList[currentLine].code
                            )
                        }
                        else -> {
                            // The current stream is stopped before the direct URL starts, so two
                            // streams never play at once.
                            stopPlayback()
                            startPlayback(lineSourceList[currentLine].url ?: "")
                        }
                    }
                    // The channel is stamped and saved as last played only when the network check
                    // passes.
                    tvModel.modifyTime = System.currentTimeMillis()
                    val currentItemIndex = ConstParams.getInstance().currentItemIndex
                    val currentTvIndex = ConstParams.getInstance().currentTvIndex
                    UserMsgUtils.getInstance().saveLastPlay(this.tvModel, currentItemIndex, currentTvIndex)
                } else {
                    TVToast.show(this, "未检测到网络连接，请检查您的网络后重试！")
                }
                // These are posted even with no network, so line views stay in step with the
                // current state.
                EventBus.getDefault().post(PlayLineEvent())
                EventBus.getDefault().post(PlayLineIndexEvent())
                // 当前是默认频道加载(非用户切换)，将seekPosition赋值给player
                if (refreshEvent.tvModel == null && seekPosition > 0L) {
                    videoPlayer?.currentPlayer?.setSeekOnStart(seekPosition)
                    seekPosition = 0L
                }
            } else {
                TVToast.show(this, "当前无可播放线路")
            }
        } else { // 自定义
            val title = ConstParams.getInstance().getTitle()
            val path = ConstParams.getInstance().path
            ConstParams.getInstance().setFrom("自定义")
            videoPlayer?.currentPlayer?.setUp(path, false, null, title)
            videoPlayer?.currentPlayer?.setChannelSource("自定义")
            videoPlayer?.currentPlayer?.update()
            videoPlayer?.currentPlayer?.play()
        }
    }

    private var blockedTelevisionIds: Set<String>? = null

    @Subscribe
    fun copyRightEvent(copyRightEvent: CopyRightEvent) {
        // 检查频道是否被判定为版权方频道
        val isBlocked = blockedTelevisionIds?.contains(tvModel?.televisionId.toString()) ?: false
        if (isBlocked) return

        // 获取当前电视的编码和版权信息
        val currentCode = tvModel?.code ?: ""
        val copyRightBean = copyRightEvent.copyRightBean
        val currentTime = System.currentTimeMillis() / 1000

        // 检查当前时间是否处于版权信息的有效时间范围内
        val isCurrentTimeInRange = copyRightBean.startTime < currentTime && copyRightBean.endTime > currentTime

        // 获取当前直播源的白名单状态
        val liveSource = liveSource
        val whitelist = liveSource?.whitelistStatus

        // 如果不在回放模式、直播源不在白名单且当前节目代码与版权信息代码匹配
        if (whitelist != 1 && playMode != "playback" && currentCode == copyRightBean.code && isCurrentTimeInRange) {
            stopPlayback() // 停止播放当前节目
            videoPlayer?.currentPlayer?.copyright(copyRightBean.content) // 显示版权信息
        }
    }

    @Subscribe
    fun feedbackEvent(feedbackEvent: FeedBackEvent) {
        val liveSource = liveSource
        if (liveSource != null) {
            presenter?.feedbackCommit(liveSource.id, feedbackEvent.classifyInfo?.content ?: "")
        } else {
            // 处理 liveSource 为 null 的情况
            TVToast.show(this, "当前线路无法提交反馈信息，请稍后重试！")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun networkChangeEvent(networkChangeEvent: NetworkChangeEvent) {
        // When the "notifyWifi" preference is on, or while projecting, network changes neither
        // resume nor pause playback.
        if (!PreferencesUtil.getInstance().getBoolean("notifyWifi", false)) {
            if (!inProjection) {
                if (networkChangeEvent.isWifi) {
                    videoPlayer?.currentPlayer?.play()
                } else {
                    videoPlayer?.currentPlayer?.checkIfNotWifiPauseVideo()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun weakNetworkEvent(networkEvent: NetworkEvent) {
        videoPlayer?.showWeakNetWork()
    }

    private fun initTopBannerAd() {
        if (!TogetherAdControl.isOpen("playerTopBannerAdv")) {
            bannerLayout?.visibility = View.GONE
            adContainer?.removeAllViews()
            return
        }
        // The smaller screen side is used, so the banner fits the portrait width in either
        // orientation. Its height is width / 6.4, for example 1080 gives 168.
        val w = min(
            ScreenUtil.getScreenRealWidth(this@LivePlayerActivity),
            ScreenUtil.getScreenRealHeight(this@LivePlayerActivity)
        )
        CustomProvider.Banner.setAdSize(w, (w / 6.4f).toInt())
        adContainer?.removeAllViews()
        adContainer?.let {
            // The previous banner list is destroyed before a new one replaces it in the same
            // container.
            bannerAd?.destroyAllHybridList()
            bannerAd = AdHelperHybridBannerList(
                this@LivePlayerActivity, "playerTopBannerAdv",
                TogetherAdControl.getRatio("playerTopBannerAdv"), it, 1
            )
            val screenWidthDp = UIUtils.getScreenWidthDp(this)
            // The native size is given in dp, and the banner size in px converted from the same dp
            // values.
            CsjProvider.NativeExpress.setExpressViewAcceptedSize(screenWidthDp.toFloat(), 72f)
            CsjProvider.Banner.setExpressViewAcceptedSize(
                DensityUtil.dp2px(this, screenWidthDp.toFloat()),
                DensityUtil.dp2px(this, 72f)
            )
            bannerAd?.getHybridExpressList(object : NativeExpressListener {

                override fun onAdStartRequest(providerType: String) {
                    TogetherData.reportAdStartRequest(this@LivePlayerActivity, "竖屏播放页顶部banner", providerType)
                }

                override fun onAdFailedAll(failedMsg: String?) {
                    adContainer?.visibility = View.GONE
                }

                override fun onAdFailed(providerType: String, failedMsg: String?) {
                    TogetherData.reportAdFailed(this@LivePlayerActivity, "播放页顶部banner", providerType)
                }

                override fun onAdClicked(providerType: String, adObject: Any?) {
                    TogetherData.reportAdClick(this@LivePlayerActivity, this@LivePlayerActivity.getClassName(), "竖屏播放页顶部banner")
                    TogetherData.reportAdClick(this@LivePlayerActivity, "竖屏播放页顶部banner", providerType)
                }

                // Clearing the container and setting adClosed records that the user dismissed the
                // banner.
                override fun onAdClosed(providerType: String, adObject: Any?) {
                    adContainer?.removeAllViews()
                    adClosed = true
                }
            })
        }
    }

    private fun showCopyRightDialog(actionBeans: ArrayList<ActionBean>, content: String) {
        if (copyRightDialog == null) {
            copyRightDialog = CopyRightDialog(this, getClassName())
        }
        // Skips showing on a finishing activity and avoids re-showing a dialog already on screen;
        // content is refreshed only when it is shown.
        if (!isFinishing && copyRightDialog?.isShowing == false) {//copyRightDialog不为null且当前不可见
            copyRightDialog?.show()
            copyRightDialog?.update(content, actionBeans)
        }
    }

    /**
     * Stops the shared engine and both binders; a binder that was never bound is null and is
     * skipped.
     */
    private fun stopPlayback() {
        TvBusManager.stop()
        TvBusManager.tvjBinder?.stop()
        TvBusManager.yunBinder?.stop()
    }
}
