package com.belvinor.mvp.view.activity

import android.content.res.Configuration
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.commonlib.utils.PreferencesUtil
import com.ifmvo.togetherad.core.helper.AdHelperBanner
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.OrientationOption
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.belvinor.constant.ConstParams
import com.belvinor.dataReport.TD
import com.belvinor.eventbus.RefreshEvent
import com.belvinor.interfaces.TvPlayBackCallback
import com.belvinor.interfaces.TvPlayItemPCallback
import com.belvinor.mvp.adapter.SectionsPagerAdapter
import com.belvinor.mvp.bean.LiveSourceBean
import com.belvinor.mvp.bean.TvModel
import com.belvinor.mvp.contract.TVPlayerContract
import com.belvinor.mvp.presenter.TVPlayerPresenter
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.mvp.view.fragment.DLNADialogFragment
import com.belvinor.mvp.view.fragment.PlayChannelFragment
import com.belvinor.mvp.view.fragment.PlayLineFragment
import com.belvinor.mvp.view.fragment.YuGaoFragment
import com.belvinor.mvp.view.fragment.base.BaseFragment
import com.belvinor.service.PareserUrlService
import com.belvinor.utils.TvUtils
import com.belvinor.videoplayer.LiveVideoPlayer
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class LivePlayerActivity : TMBaseActivity(), TVPlayerContract.View {

    internal var adContainer: FrameLayout? = null
    private var playCompleted: Boolean = false
    private var liveSource: LiveSourceBean? = null
    private var contentLayout: LinearLayout? = null

    private var adShowing: Boolean = false

    private var videoPlayer: LiveVideoPlayer? = null
    private var tvModel: TvModel? = null
    private var urlParserService: PareserUrlService? = null
    private var orientationUtils: OrientationUtils? = null

    private var configuration: Configuration? = null
    private var hasPlayed = false
    private var completionPending: Boolean = false

    private var magicIndicator: MagicIndicator? = null
    internal var viewPager: ViewPager? = null

    private var presenter: TVPlayerPresenter? = null

    internal var bannerLayout: RelativeLayout? = null

    private var autoPlay = true
    private var playMode = "default"
    private var currentUrl = ""
    private var lastReportTime = System.currentTimeMillis()
    private var lineIndex = -1
    private var currentIndex = -1
    private var adEnabled = true
    private lateinit var dlnaDialog: DLNADialogFragment

    private fun initMagicIndicator() {
        // Without a tvModel no tabs are built, since every fragment needs it.
        if (tvModel == null)
            return

        val channelFragment = PlayChannelFragment.newInstance(className, tvModel!!.columnId, tvModel!!.columnFileCode, autoPlay)
        channelFragment.setListener(object : TvPlayItemPCallback {
            override fun callback(tvModel: TvModel?, currentLine: Int) {
                // While casting without Wi-Fi, the DLNA dialog is shown and the switch is not
                // applied.
                if (inProjection && !CommonUtil.isWifiConnected(this@LivePlayerActivity) && !isFinishing) {
                    dlnaDialog.show(supportFragmentManager, "")
                    return
                }
                // Resetting the retry count gives the newly chosen channel a full set of reconnect
                // attempts.
                videoPlayer?.currentPlayer?.setReconnectCount(0)
            }

            override fun destroy() {
            }
        })

        val playLineFragment = PlayLineFragment.newInstance("", className, tvModel!!, playMode)
        playLineFragment.setListener(object : TvPlayItemPCallback {
            override fun callback(tvModel: TvModel?, currentLine: Int) {
                if (inProjection && !CommonUtil.isWifiConnected(this@LivePlayerActivity) && !isFinishing) {
                    dlnaDialog.show(supportFragmentManager, "")
                    return
                }
                videoPlayer?.currentPlayer?.setReconnectCount(0)
            }

            override fun destroy() {
            }
        })
        val channelValues = ArrayList<String>()
        channelValues.add("选择频道")
        channelValues.add("切换线路")

        val fragmentList = ArrayList<BaseFragment>()
        fragmentList.add(channelFragment)
        fragmentList.add(playLineFragment)
        initTopBannerAd()
        // These are read before YuGaoFragment is built because it takes them as arguments. -1
        // means none was passed.
        lineIndex = intent.getIntExtra("pageIndex", -1)
        currentIndex = intent.getIntExtra("index", -1)
        // Titles and fragments must be added in the same order. The programme-guide title is index
        // 2, matching yuGaoFragment.
        channelValues.add("节目预告")
        val yuGaoFragment = YuGaoFragment.newInstance("", className, tvModel!!,
                lineIndex, currentIndex)
        yuGaoFragment.setListener(object : TvPlayBackCallback {
            override fun callback(tvModel: TvModel, playBackStr: String,pageIndex:Int,index:Int) {
                if (inProjection && !CommonUtil.isWifiConnected(this@LivePlayerActivity) && !isFinishing) {
                    dlnaDialog.show(supportFragmentManager, "")
                    return
                }
                videoPlayer?.currentPlayer?.setReconnectCount(0)
                videoPlayer?.closeTipSub()
                currentUrl = playBackStr
                lineIndex = pageIndex
                currentIndex = index
                // A non-empty URL means playback of a past programme. An empty one returns to the
                // live stream.
                if (currentUrl.isNotEmpty()) {
                    refreshEvent(RefreshEvent(tvModel, 0, 0, 0, 0, "playback"))
                } else {
                    videoPlayer?.backToLive()
                }
            }

            override fun destroy() {
                // Clearing currentUrl when the guide goes away keeps a later refresh from reusing
                // a stale playback URL.
                currentUrl = ""
            }

            override fun copyright() {
                videoPlayer?.showBackTip("当前节目已屏蔽")
            }
        })
        fragmentList.add(yuGaoFragment)

        val tabTopAdapter = SectionsPagerAdapter(supportFragmentManager)
        tabTopAdapter.setTitleList(channelValues)
        tabTopAdapter.setFragmentList(fragmentList)
        viewPager?.adapter = tabTopAdapter
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = PagerItemNavigatorAdapter(channelValues, this)
        magicIndicator?.setNavigator(commonNavigator)
        // Pager events are forwarded so the indicator tracks swipes. magicIndicator must be set
        // before the first page change.
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator!!.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator!!.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                magicIndicator!!.onPageScrollStateChanged(state)
            }
        })
        viewPager?.currentItem = 0
    }

    private fun initPlayer() {
        val orientationOption = OrientationOption()
        if (PreferencesUtil.getInstance().getBoolean("play_sdhp", false)) {
            // -1 to 361 spans every sensor angle, so with play_sdhp on, every device angle counts
            // as portrait.
            orientationOption.normalPortraitAngleStart = -1
            orientationOption.normalPortraitAngleEnd = 361
        }
        orientationUtils = OrientationUtils(this, videoPlayer, orientationOption)
        videoPlayer?.init(this, className)
        videoPlayer?.fragmentManager = supportFragmentManager
        // When showCopyRightTip returns true, the tip's callback handles leaving the screen, so
        // finish is skipped here.
        videoPlayer?.backButton?.setOnClickListener { v ->
            if (showCopyRightTip(ReturnPreviousCallback(this@LivePlayerActivity)))
                return@setOnClickListener
            TD.reportTdVertical(this@LivePlayerActivity, className, "返回上一页")
            finish()
        }
        videoPlayer?.checkWifiBackButton?.setOnClickListener { v ->
            if (showCopyRightTip(ReturnPreviousWifiCallback(this@LivePlayerActivity)))
                return@setOnClickListener
            TD.reportTdVertical(this@LivePlayerActivity, className, "返回上一页")
            finish()
        }
        videoPlayer?.setLockClickListener { view, lock ->
            TD.reportTdHorizontal(this@LivePlayerActivity, className, "锁定")
            // While the screen is locked, auto-rotation is disabled so the lock holds.
            orientationUtils?.isEnable = !lock
        }
        videoPlayer?.realFullscreenButton?.setOnClickListener { v ->
            TD.reportTdVertical(this@LivePlayerActivity, className, "全屏")
            orientationUtils?.resolveByClick()
            videoPlayer?.startWindowFullscreen(this@LivePlayerActivity, true, true)
        }
    }

    private fun initVideoOptions() {
        val optionList = ArrayList<VideoOptionModel>()
        // Only protocols in this list can be opened, so rtmp, rtsp or udp live streams fail to
        // load if dropped from it.
        optionList.add(VideoOptionModel(1,
                "protocol_whitelist",
                "async,cache,crypto,file,http,https,ijkhttphook,ijkinject,ijklivehook,ijklongurl,ijksegment,ijktcphook,pipe,rtp,tcp,tls,udp,ijkurlhook,data,rtsp,rtmp"))

        // This replaces the option list on the shared manager, so it applies to every player using
        // it, not just this one.
        GSYVideoManager.instance().optionModelList = optionList

        videoPlayer?.setShowFullAnimation(false)
        videoPlayer?.setRotateViewAuto(true)
        videoPlayer?.setShowDragProgressTextOnSeekBar(true)
        // Milliseconds before the controls auto-hide.
        videoPlayer?.setDismissControlTime(5000)
        videoPlayer?.setMKv(mmkv)
        videoPlayer?.setNeedLockFull(true)
        videoPlayer?.setVideoAllCallBack(object : GSYSampleCallBack() {
            override fun onPrepared(s: String?, vararg objects: Any) {
                super.onPrepared(s, *objects)
                hasPlayed = true
                // adEnabled is one-shot: only the first successful prepare resets lastReportTime,
                // and later prepares leave it alone.
                if (adEnabled) {
                    lastReportTime = System.currentTimeMillis()
                    adEnabled = false
                }
                // If an ad is on screen when the stream becomes ready, playback is paused so the
                // video does not run behind the ad.
                if (adShowing) {
                    GSYVideoManager.onPause()
                }
            }

            override fun onEnterFullscreen(s: String?, vararg objects: Any) {
                super.onEnterFullscreen(s, *objects)
                videoPlayer?.onEnterFullscreen()
                // The banner is hidden and the ad helper destroyed in fullscreen. On quitting
                // fullscreen the banner is loaded again.
                bannerLayout?.visibility = View.GONE
                adContainer?.removeAllViews()
                videoPlayer?.setRotateWithSystem(false)
                AdHelperBanner.destroy()
            }

            override fun onQuitFullscreen(s: String?, vararg objects: Any) {
                super.onQuitFullscreen(s, *objects)
                orientationUtils?.backToProtVideo()
                videoPlayer?.onQuitFullscreen()
                videoPlayer?.hideGuid()
                orientationUtils?.isEnable = true
                // A failed banner load is only logged, so leaving fullscreen still completes.
                try {
                    initTopBannerAd()
                } catch (exp_lauguage: Exception) {
                    Log.i("jieTest", "播放页面,banner广告加载失败")
                }
            }

            override fun onPlayError(s: String?, vararg objects: Any) {
                super.onPlayError(s, *objects)
                if (tvModel != null) {
                    val name = tvModel!!.name
                    val code = tvModel!!.code
                    val columnFileCode = tvModel!!.columnFileCode
                    val classificationName = tvModel!!.classificationName
                    val subtitle = tvModel!!.subtitle
                    val needReported = mmkv?.decodeBool("invalid_con", false) ?: false
                    val liveInfos = mmkv?.decodeStringSet("invalid_operation", LinkedHashSet())
                    // Failure reports go out only when the invalid_con flag is on and the
                    // invalid_operation set lists this column's columnFileCode. An empty or
                    // missing set also skips reporting.
                    if (!needReported || liveInfos == null || liveInfos.isEmpty() || !liveInfos.contains(columnFileCode)) {
                        return
                    }
                    // Channels marked as under maintenance are expected to fail, so they are never
                    // reported.
                    if ("维护中" == subtitle)
                        return
                    val currentLine = ConstParams.getInstance().currentLine
                    // currentLine must index an existing live source. A stale index past the end
                    // is ignored, not reported.
                    if (currentLine < TvUtils.getLiveSourceList(tvModel).size) {
                        val reportedFailedUrl = mmkv?.decodeStringSet("failureReport", HashSet())
                        if (reportedFailedUrl != null && reportedFailedUrl.contains(code + currentLine))
                            return
                        if (liveSource != null) {
                            // The key is recorded only after a report is sent, so a failure with
                            // no liveSource can still be reported later.
                            presenter?.reportInvalidData(tvModel!!, currentLine.toString() + "", liveSource!!.url)
                            reportedFailedUrl?.add(code + currentLine)
                            mmkv?.encode("failureReport", reportedFailedUrl)
                        }
                    }

                }
            }

            override fun onComplete(s: String?, vararg objects: Any) {
                super.onComplete(s, *objects)
                // A completion only counts as finished playback when completionPending was set
                // beforehand.
                if (completionPending) {
                    playCompleted = true
                }
            }

        })
        videoPlayer?.setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
            handlePlaybackProgress(this@LivePlayerActivity,progress, secProgress, currentPosition, duration)
        }
    }

}
