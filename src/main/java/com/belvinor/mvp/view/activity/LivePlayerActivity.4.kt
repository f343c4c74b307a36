package com.belvinor.mvp.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.commonlib.utils.PreferencesUtil
import com.lxj.xpopup.XPopup
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.tvbus.engine.TvBusManager
import com.belvinor.TvMainApplication
import com.belvinor.constant.AdvConst
import com.belvinor.constant.ConstParams
import com.belvinor.eventbus.AppletEvent
import com.belvinor.eventbus.PlayerTouchEvent
import com.belvinor.eventbus.ProvinceUpdate
import com.belvinor.eventbus.RefreshEvent
import com.belvinor.eventbus.RequestLocationEvent
import com.belvinor.eventbus.SelectProvinceEvent
import com.belvinor.eventbus.XuanfuPlayer
import com.belvinor.mvp.adapter.LineAdapter
import com.belvinor.mvp.bean.CinephileBean
import com.belvinor.mvp.bean.PareserBean
import com.belvinor.mvp.bean.TvModel
import com.belvinor.mvp.contract.TVPlayerContract
import com.belvinor.mvp.presenter.TVPlayerPresenter
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.mvp.view.pop.PermissionTipPop
import com.belvinor.service.PareserUrlService
import com.belvinor.utils.MMKVExpireUtils
import com.belvinor.utils.TvUtils
import com.belvinor.utils.UserMsgUtils
import com.belvinor.utils.jarAes.JarAes
import com.belvinor.videoplayer.FloatPlayerView
import com.belvinor.videoplayer.LiveVideoPlayer
import com.belvinor.weiget.standout.StandOutWindow
import java.util.HashMap
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class LivePlayerActivity : TMBaseActivity(), TVPlayerContract.View {

    var content_layout: LinearLayout? = null
    var mLocationClient: LocationClient? = null
    var mWv: WebView? = null
    var liveHandler: LiveHandler? = null
    private var cinephileInfo: CinephileBean? = null

    private var adShowing2 = false
    private var auto = false
    private var isFull = false
    private var isF = false
    private var isAdLoaded = false

    var video_player: LiveVideoPlayer? = null
    private var contentLayout: RelativeLayout? = null
    var tvModel: TvModel? = null
    private var udpService: PareserUrlService? = null
    private var orientationUtils: OrientationUtils? = null
    var configuration: Configuration? = null
    private var isPlay = false
    private var isEnd = false
    private var magicIndicator: MagicIndicator? = null
    private var adapter: LineAdapter? = null
    private var presenter: TVPlayerPresenter? = null
    private var bAutoPlay = true
    private var from = "default"
    private var url: String? = ""
    private var pos = -1
    private var chaPos = -1
    private var defaultLine = 0
    private var key: String? = null

    // Playback progress callback: stores the last position and pauses at the preview limit
    private fun onVideoProgress(progress: Long, secProgress: Long, currentPosition: Long, duration: Long) {
        // Progress is stored only while playing and once the duration is known. Only
        // televisionType 2 also saves the last-play record with modifyTime and progress.
        if (duration > 0 && isPlay) {
            ConstParams.getInstance().setCurrentPosition(currentPosition)
            if (2 == tvModel?.televisionType) {
                PreferencesUtil.getInstance().getInt(tvModel?.columnFileCode + "currentAre", 0)
                tvModel?.modifyTime = System.currentTimeMillis()
                tvModel?.progress = currentPosition
                UserMsgUtils.getInstance().saveLastPlay(
                    tvModel,
                    ConstParams.getInstance().currentItemIndex,
                    ConstParams.getInstance().currentTvIndex
                )
            }
        }
        cinephileInfo?.let {
            // A null or zero limit means no preview limit, and the applet layout is left
            // untouched. A negative limit skips the pause and only hides the layout.
            if ((it.durationLimit ?: 0) != 0) {
                // durationLimit is in seconds and the position is in milliseconds. For example, a
                // limit of 300 pauses playback and shows the applet layout once the position
                // reaches 300000 ms. The early return keeps the layout visible on every later
                // tick.
                if ((it.durationLimit ?: 0) > 0 && currentPosition >= (it.durationLimit ?: 0) * 1000) {
                    adShowing2 = true
                    GSYVideoManager.onPause()
                    video_player?.getCurrentPlayer()?.getAppletLayout()?.visibility = View.VISIBLE
                    return
                }
                adShowing2 = false
                video_player?.getCurrentPlayer()?.getAppletLayout()?.visibility = View.GONE
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun webViewParser(
        matchUrl: String,
        userAgent: String,
        matchContent: String,
        delayMillis: Long,
        header: HashMap<String, String>
    ) {
        // Reset the match flags before creating a fresh WebView, so a previous parse cannot block
        // this one.
        auto = false
        isFull = false
        mWv = WebView(this)
        mWv?.settings?.userAgentString = userAgent
        mWv?.loadUrl(matchUrl)
        mWv?.settings?.javaScriptCanOpenWindowsAutomatically = false
        mWv?.settings?.javaScriptEnabled = true
        mWv?.settings?.setSupportZoom(true)
        mWv?.settings?.builtInZoomControls = true
        mWv?.settings?.useWideViewPort = true
        mWv?.settings?.loadWithOverviewMode = true

        mWv?.settings?.setAppCacheEnabled(true)
        mWv?.settings?.domStorageEnabled = true
        mWv?.settings?.loadsImagesAutomatically = true
        //禁止url直接播放视频，必须通过点击页面才能响应href
        mWv?.settings?.mediaPlaybackRequiresUserGesture = true
        mWv?.webChromeClient = object : WebChromeClient() {}
        mWv?.webViewClient = WebViewClient()
        //设置WebView的WebViewClient
        mWv?.webViewClient = object : WebViewClient() {
            override fun onLoadResource(webview: WebView, url: String) {
                super.onLoadResource(webview, url)
                // Once a match was found (isFull) or auto is set, every further resource load
                // stops the page, so what = 8 is posted at most once per WebView.
                if (auto) {
                    mWv?.stopLoading()
                    return
                }
                if (isFull) {
                    mWv?.stopLoading()
                    return
                }
                // The first loaded resource whose URL contains matchContent becomes the play URL.
                // The timeout (what = 10) is removed before the result is posted as what = 8.
                if (url.contains(matchContent)) {
                    // cancel the pending timeout message (what = 10)
                    liveHandler?.removeMessages(10)
                    isFull = true
                    val parserBean = PareserBean()
                    parserBean.playUrl = url
                    parserBean.headers = header
                    liveHandler?.obtainMessage(8, parserBean)?.sendToTarget()
                    mWv?.stopLoading()
                }
            }

            override fun onPageFinished(paramWebView: WebView, paramString: String) {
                super.onPageFinished(paramWebView, paramString)
            }
        }
        // timeout in case no loaded resource matches
        liveHandler?.sendEmptyMessageDelayed(10, delayMillis)
    }

    private fun setPlayUrl() {
        PlayerFactory.setPlayManager(SystemPlayerManager::class.java)
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
        val path = intent.getStringExtra("path")
        val name = intent.getStringExtra("title")
        // Defaults to an empty string when the intent has no "from" extra. This local shadows the
        // field.
        var from = intent.getStringExtra("from") ?: ""
        ConstParams.getInstance().title = name
        ConstParams.getInstance().path = path
        ConstParams.getInstance().from = from
        video_player?.getCurrentPlayer()?.setUp(path, false, null, name)
        video_player?.getCurrentPlayer()?.setChannelSource(from)
        video_player?.getCurrentPlayer()?.update()
        video_player?.getCurrentPlayer()?.play()
    }

    //刷新获取直播源列表
    private fun getUrl() {
        adapter?.setRoomName(tvModel?.name)
        // The source list is requested only when sourceCodes exist. The local list is set either
        // way.
        if (tvModel?.sourceCodes != null) {
            presenter?.getSourceList(tvModel?.televisionId?.toString() ?: "null")
        }
        adapter?.setNewInstance(TvUtils.getLiveSourceList(tvModel))
        tvModel?.let {
            refreshEvent(RefreshEvent(it))
        }
    }

    private fun openPlayOrParseVideoUrl(v: String) {
        var videoUrl = v

        // Playback URLs carry the activity url after a "#@#" separator.
        if ("playback" == from) {
            videoUrl = "$videoUrl#@#$url"
        }

        // Any running parse task is stopped before a new URL is handled, so only the latest
        // request reports to liveHandler.
        udpService?.stopAsyncTask()
        if (videoUrl.startsWith("custom1://")) {
            val codeSource = JarAes.decrypt(videoUrl.replace("custom1://", ""))
            if (codeSource?.isNotEmpty() == true) {
                val strs = codeSource.split(",".toRegex()).toTypedArray()
                if (strs.size >= 2) {//正常的编码
                    val adJsonStr = strs.get(0)
                    val codeStr = strs.get(1)
                    when (codeStr) {
                        "com.dianshijia.newlive" -> {
                            if (TvBusManager.tvjBinder != null) {
                                TvBusManager.tvjBinder?.start(adJsonStr, codeStr, liveHandler)
                            } else {
                                liveHandler?.obtainMessage(9)?.sendToTarget()
                            }
                            // Each known code returns here, so what = 9 below is sent only when no
                            // branch handled the URL.
                            return
                        }
                        "hdpfans.com" -> {
                            if (TvBusManager.yunBinder != null) {
                                TvBusManager.yunBinder?.start(adJsonStr, codeStr, liveHandler)
                            } else {
                                liveHandler?.obtainMessage(9)?.sendToTarget()
                            }
                            return
                        }
                        "org.fungo.fungolive" -> {
                            if ("1" != codeStr) {
                                TvMainApplication.setPckName(codeStr)
                            }
                            // The package name is set before init and start and reset right after
                            // start.
                            TvBusManager.init(this)
                            TvBusManager.setListener(liveHandler)
                            TvBusManager.start(adJsonStr)
                            TvMainApplication.resetPckName()
                            return
                        }
                    }
                }
            }
            // unknown or invalid code: ask the handler to retry (what = 9)
            liveHandler?.obtainMessage(9)?.sendToTarget()
            return
        }
        udpService = PareserUrlService(this, videoUrl, null, 0, liveHandler)
        udpService?.execute()
    }

    @Subscribe
    fun floatEvent(event: XuanfuPlayer?) {
        // Playback data is stored in ConstParams before finish() so it outlives this activity when
        // the float window is shown.
        ConstParams.getInstance().setPlayBackData(url, pos, chaPos)
        isF = true
        StandOutWindow.show(this, FloatPlayerView::class.java, 0)
        finish()
    }


    @Subscribe
    fun appletEvent(event: AppletEvent) {
        cinephileInfo?.let {
            AdvConst.jumpAppLet(
                "YOUR_APPLET_ID",
                "pages/video/video?uuid=" + it.videoId + "&eid=" + it.episodesId + "&pos=" + it.durationLimit
            )
        }
    }


    @Subscribe
    fun playerTouchEvent(event: PlayerTouchEvent) {
        val ali = cinephileInfo
        ali?.let {
            // Without a preview limit, touch events do not change playback.
            if ((it.durationLimit ?: 0) == 0) {
                return
            }
            val duration: Long = video_player?.getCurrentPlayer()?.getDuration() ?: 0
            // The touched percentage is converted to seconds before comparing with the limit. For
            // example, a 600000 ms duration at progress 50 gives 600 * 50 / 100 = 300 seconds.
            if (duration / 1000 * event.progress / 100 < (it.durationLimit?.toLong() ?: 0L)) {
                GSYVideoManager.onResume(true)
            } else {
                // At or past the limit, the player is moved back to the limit after 200 ms instead
                // of resuming.
                video_player?.postDelayed({
                    video_player?.getCurrentPlayer()?.seekTo((it.durationLimit?.toLong() ?: 0) * 1000)
                }, 200L)
            }
        }
    }


    /**
     * Built once on first use and reused for later requests.
     */
    private val permissionTipPop: PermissionTipPop by lazy {
        XPopup.Builder(this)
            .asCustom(PermissionTipPop(this)) as PermissionTipPop
    }


    @Subscribe
    fun location(event: RequestLocationEvent) {
        defaultLine = event.columnId
        key = event.fileCode
        val needPermission = event.requestPermission
        if (needPermission) {
            // isAdLoaded limits the tip popup and permission request to once per activity. Below
            // API 23, a request that needs permission does nothing, and location is not started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isAdLoaded) {
                isAdLoaded = true
                permissionTipPop.show("我们将获取您的当前位置，推荐当前位置的精彩频道内容给您。")
                requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), event.requestCode)
            }
        } else {
            startLocation()
        }
    }


    private fun startLocation() {
        try {
            mLocationClient = LocationClient(application)
            val lc = LocationClientOption()
            lc.setIsNeedAddress(true)
            lc.setLocationMode(LocationClientOption.LocationMode.Fuzzy_Locating)
            mLocationClient?.setLocOption(lc)
            mLocationClient?.registerLocationListener(bdAbstractLocationListener)
            mLocationClient?.start()
        } catch (e: Exception) {
        }
    }


    @Subscribe
    fun provinceUpdate(event: ProvinceUpdate?) {
        if (bAutoPlay) {
            val rightView = video_player?.getCurrentPlayer()?.getRightView()
            rightView?.refreshData()
        } else {
            // key is set only by a RequestLocationEvent, so ProvinceActivity does not open until
            // one has arrived.
            key?.let { ProvinceActivity.startActivity(this, defaultLine, it) }
        }
    }


    @Subscribe
    fun selectProvince(event: SelectProvinceEvent) {
        if (bAutoPlay) {
            showProvince(event.columnId, event.fileCode)
        } else {
            // Without the coarse location permission, a true MMKV flag re-posts a location request
            // with code 1005. Otherwise the province list is shown directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (MMKVExpireUtils.decode(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    EventBus.getDefault().post(RequestLocationEvent(true, event.columnId, event.fileCode, 1005))
                } else {
                    showProvince(event.columnId, event.fileCode)
                }
            } else {
                showProvince(event.columnId, event.fileCode)
            }
        }
    }
}
