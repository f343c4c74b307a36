package com.belvinor.mvp.view.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Build
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.baidu.location.LocationClient
import com.commonlib.utils.AppVersionUtil
import com.commonlib.utils.LogUtil
import com.commonlib.utils.NetworkUtils
import com.commonlib.utils.PreferencesUtil
import com.commonlib.utils.TVToast
import com.ifmvo.togetherad.core.helper.AdHelperBanner
import com.ifmvo.togetherad.core.helper.AdHelperInter
import com.ifmvo.togetherad.csj.provider.CsjProvider
import com.ifmvo.togetherad.gdt.provider.GdtProvider
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.dravera.dlna.DLNAManager
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tvbus.engine.TvBusManager
import com.belvinor.R
import com.belvinor.TvMainApplication
import com.belvinor.ad.hybrid.AdHelperHybridBannerList
import com.belvinor.constant.Const
import com.belvinor.constant.ConstParams
import com.belvinor.dataReport.TD
import com.belvinor.eventbus.AdState
import com.belvinor.eventbus.EndWatchEvent
import com.belvinor.eventbus.PatchEvent
import com.belvinor.eventbus.RefreshEvent
import com.belvinor.eventbus.StopFloatEvent
import com.belvinor.eventbus.StopMediaEvent
import com.belvinor.mvp.bean.LiveWatchBean
import com.belvinor.mvp.bean.TvModel
import com.belvinor.mvp.contract.TVPlayerContract
import com.belvinor.mvp.presenter.TVPlayerPresenter
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.mvp.view.dialog.CopyRightDialog
import com.belvinor.mvp.view.pop.CopyRightTipPop
import com.belvinor.receiver.ConnectionStateMonitor
import com.belvinor.receiver.NetworkChangeReceiver
import com.belvinor.utils.Md5Utils
import com.belvinor.utils.ScreenUtil
import com.belvinor.utils.ShowListenUtils
import com.belvinor.utils.SystemUtil
import com.belvinor.videoplayer.FloatPlayerView
import com.belvinor.videoplayer.LiveVideoPlayer
import com.belvinor.weiget.standout.StandOutWindow
import io.reactivex.disposables.Disposable
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import org.greenrobot.eventbus.EventBus

class LivePlayerActivity : TMBaseActivity(),
    TVPlayerContract.View {

    //初始化内容区View
    private var contentLayout: LinearLayout? = null
    private var contentLayout2: RelativeLayout? = null
    private var videoPlayer: LiveVideoPlayer? = null
    private var bannerAd: AdHelperHybridBannerList? = null
    private var advLayout: RelativeLayout? = null

    private var tvModel: TvModel? = null
    private var orientationUtils: OrientationUtils? = null
    private var isPlay = false
    private var isPause = false
    private var configuration: Configuration? = null

    private var blockedTelevisionIds: Set<String>? = null
    private var networkReceiver: NetworkChangeReceiver? = null
    private var pms: TVPlayerPresenter? = null
    private var copyRightDialog: CopyRightDialog? = null
    private var textView: TextView? = null
    private var interAd: AdHelperInter? = null
    private var flagPlay = false
    private var locationClient: LocationClient? = null

    //广告标识
    private var adv = false
    private var projection = false
    private var playOnResume = false
    private var webView: WebView? = null
    private lateinit var dateReceiver: BroadcastReceiver
    private var copyRightTipPop: CopyRightTipPop? = null
    private lateinit var batteryReceiver: BroadcastReceiver
    private var handler: LiveHandler? = null
    private var canReport = true
    private var disposable: Disposable? = null
    private var timePerViewer = 0L
    private var localAdv = "default"

    // 自定义频道页返回后刷新列表，当前频道已加入时关闭提示并重新播放
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing set falls back to an empty one. The stored set replaces
                // blockedTelevisionIds as a whole.
                val set = mmkv.decodeStringSet(Const.MY_CUSTOM_TV, HashSet<String>()) ?: HashSet<String>()
                blockedTelevisionIds = set
                // The tip is closed and the channel replays only when the current channel is now
                // in the custom set.
                if (set.contains(tvModel?.televisionId.toString())) {
                    copyRightTipPop?.dismiss()
                    tvModel?.let { refreshEvent(RefreshEvent(it)) }
                }
            }
        }
    private var connectionMonitor: ConnectionStateMonitor? = null
    private var start = System.currentTimeMillis()
    private var advState = AdState.UNKNOWN

    /**
     * 分享网页到微信
     * @param description 网页描述内容
     * @param title 网页标题
     * @param webpageUrl 分享网页地址
     * @param status 分享状态 0-好友 1-朋友圈
     */
    private fun shareWebpageToWeChat(
        description: String,
        title: String,
        webpageUrl: String,
        status: Int
    ) {
        //初始化需要分享的文本内容
        val webpage = WXWebpageObject()
        webpage.webpageUrl = webpageUrl
        val msg = WXMediaMessage(webpage)
        msg.title = title
        msg.description = description
        val thumb =
            BitmapFactory.decodeResource(this.resources, R.drawable.phone_logo)
        msg.setThumbImage(thumb) // 设置缩略图
        val req: SendMessageToWX.Req = SendMessageToWX.Req()
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // Any status other than 0 shares to the timeline.
        if (status == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline
        }

        TvMainApplication.getWxApi().run {
            if (this.isWXAppInstalled) {
                this.sendReq(req)
            } else {
                // The toast is skipped once the activity is finishing.
                if (!this@LivePlayerActivity.isFinishing) {
                    TVToast.show(this@LivePlayerActivity, "您尚未安装微信客户端")
                }
            }
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // updateFrom returns a bitmask of the fields that changed. If no configuration has been
        // stored yet, the mask is 0 and the height is left alone.
        val diff = configuration?.updateFrom(newConfig) ?: 0
        // Only a screen-size change re-fits the 16:9 height, and only outside fullscreen, so
        // fullscreen layout is never overwritten.
        if ((diff and ActivityInfo.CONFIG_SCREEN_SIZE) != 0) {
            if (videoPlayer?.isIfCurrentIsFullscreen == false) {
                adjustPlayerHeight()
            }
        }
        // The player is told about the new configuration only while it is playing and not paused.
        if (isPlay && !isPause) {
            videoPlayer?.onConfigurationChanged(
                this, newConfig, orientationUtils,
                true, true
            )
        }
    }

    /**
     * 调整播放器高度，根据屏幕宽度16：9
     */
    private fun adjustPlayerHeight() {
        val screenWidth = ScreenUtil.getScreenRealWidth(this)
        val screenHeight = ScreenUtil.getScreenRealHeight(this)
        val layoutParams = contentLayout2?.layoutParams
        // Uses the shorter screen side so the height is the same in portrait and landscape. For
        // example, 1080x2400 gives 1080 * 9 / 16 = 607 px; integer division drops the fraction.
        layoutParams?.height = Math.min(screenWidth, screenHeight) * 9 / 16
        contentLayout2?.layoutParams = layoutParams
    }

    override fun onResume() {
        super.onResume()
        bannerAd?.resumeNativeAd()
        // Returning from an ad landing page only closes the ad and returns early. TvBus restart,
        // playback resume and the net-speed start are skipped, and isPause stays true as onPause
        // left it.
        if (advState == AdState.CLICK) {
            //说明从广告落地页回来需要关闭广告
            patchEvent(
                PatchEvent(
                    AdState.CLOSE
                )
            )
            advState = AdState.UNKNOWN
            videoPlayer?.currentPlayer?.closeAdv()
            return
        }
        TvBusManager.reStart()
        TvBusManager.tvjBinder?.restart()
        TvBusManager.yunBinder?.restart()
        // Cleared on every normal resume. While it is true, TvBus is not paused in onPause and not
        // stopped in onDestroy.
        flagPlay = false
        if (ConstParams.getInstance().isSmallWindowPlay) {
            StandOutWindow.close(this, FloatPlayerView::class.java, 0)
            ConstParams.getInstance().setSmallWindowPlay(false)
        }
        // Playback resumes only when neither an ad nor projection holds the screen. playOnResume
        // forces a fresh play unless listen mode is already running.
        if (!adv && !projection) {
            if (playOnResume && videoPlayer?.currentPlayer?.isListenIng != true) {
                videoPlayer?.currentPlayer?.play()
            } else {
                videoPlayer?.currentPlayer?.onVideoResume(false)
            }
        }
        // playOnResume is reset even when the branch above did not run, so it affects at most one
        // resume.
        playOnResume = false
        isPause = false
        getNetSpeed().start()
        // Other media players and the floating player are told to stop now that this screen plays.
        EventBus.getDefault().post(StopMediaEvent())
        EventBus.getDefault().post(StopFloatEvent())

    }

    override fun onPause() {
        super.onPause()
        bannerAd?.pauseNativeAd()
        if (!flagPlay) {
            //不在音频模式时暂停播放服务
            if (videoPlayer?.currentPlayer?.isListenIng != true) {
                TvBusManager.pause()
                TvBusManager.tvjBinder?.pause()
                TvBusManager.yunBinder?.pause()
            }
        }
        // Listen mode is the only case where the video is not paused on leaving the screen.
        if (videoPlayer?.currentPlayer?.isListenIng != true)
            videoPlayer?.currentPlayer?.onVideoPause()
        isPause = true
        getNetSpeed().stop()
    }

    override fun onStop() {
        super.onStop()
        GdtProvider.NativeExpress.setAdSize(-1, -2);
        CsjProvider.NativeExpress.setExpressViewAcceptedSize(0f, 0f);
    }

    override fun onDestroy() {
        this.resultLauncher.unregister()
        videoPlayer?.onDestroy()
        videoPlayer?.currentPlayer?.release()
        webView?.destroy()
        getNetSpeed().onDestroy()
        webView = null
        ConstParams.getInstance().setCurrentPosition(0L)
        orientationUtils?.releaseListener()
        if (disposable != null) {
            if (!disposable!!.isDisposed) {
                disposable!!.dispose()
            }
            disposable = null
        }
        // Writes the final viewing span before teardown. It uses start, which reportData itself
        // advances.
        reportData(tvModel)

        EventBus.getDefault().postSticky(EndWatchEvent())
        checkExitFeedback()
        locationClient?.unRegisterLocationListener(locationListener)
        advLayout?.removeAllViews()
        AdHelperBanner.destroy()
        interAd?.destroy()
        bannerAd?.destroyAllHybridList()
        handler?.removeCallbacksAndMessages(null)
        ShowListenUtils.getInstace().stopListen(this@LivePlayerActivity)
        // Both lateinit receivers must have been assigned and registered before this point, or
        // unregistering throws.
        unregisterReceiver(batteryReceiver)
        unregisterReceiver(dateReceiver)
        networkReceiver?.run { unregisterReceiver(this) }
        connectionMonitor?.run {
            // The connection monitor is disabled only on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.disable(this@LivePlayerActivity)
            }
        }
        if (!flagPlay) {
            TvBusManager.stop()
            TvBusManager.tvjBinder?.stop()
            TvBusManager.yunBinder?.stop()
        }
        EventBus.getDefault().unregister(this)
        DLNAManager.destroy(TvMainApplication.APPLICTION)
        // The base class is torn down last, after every listener and service above has been
        // released.
        super.onDestroy()
    }

    /**
     * 收集一些备用数据统计，用于统计分析
     *
     */
    fun reportData(tvModel: TvModel?) {
        if (tvModel == null) return
        val end = System.currentTimeMillis()
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val startTime: String = format.format(Date(start))
        val endTime: String = format.format(Date(end))
        // The threshold comes from preferences and falls back to 15 when unset.
        val minTime = PreferencesUtil.getInstance().getInt("reportDelay", 15)
        // Moving start to end makes the next report cover only the time after this one, so a span
        // is never counted twice.
        start = end
        LogUtil.i(
            "当前频道播放时长：timePerViewer=" + timePerViewer + ";startTime=" +
                    startTime + ";endTime=" + endTime + ";minTime=" + minTime
        )


        // Only spans strictly longer than minTime are stored; a span equal to minTime is dropped.
        when (timePerViewer > minTime) {
            true -> {
                val watch = createLiveWatchBean(
                    tvModel, startTime, endTime, timePerViewer,
                    when (localAdv) {

                        "playback" -> {
                            2
                        }

                        "default" -> {
                            1
                        }

                        else -> {
                            1
                        }
                    }
                )
                getWatchDb().insert(watch)
            }

            false -> {

            }

        }
    }

    /**
     * 组装观看记录上报数据
     */
    private fun createLiveWatchBean(
        model: TvModel,
        startTime: String,
        endTime: String,
        duration: Long,
        type: Int
    ): LiveWatchBean {
        val networkType = if (NetworkUtils.checkNetworkWifi(this)) {
            "wifi"
        } else if (NetworkUtils.checkNetwork2G3G4G(this)) {
            "mobile"
        } else {
            "noNetWork"
        }
        val versionCode = AppVersionUtil.getVersionCode(this)
        val androidId = SystemUtil.getAndroidId(this)
        val televisionId = model.televisionId
        val columnId = model.columnId
        val classificationId = model.classificationId
        // Conversion to Int truncates any duration beyond the Int range.
        val watchDuration = duration.toInt()
        val province = PreferencesUtil.getInstance().getString("local_province")
        val city = PreferencesUtil.getInstance().getString("local_city")
        val statisticsNo = AppVersionUtil.getStatisticsNo(this)
        val aaid = PreferencesUtil.getInstance().getString("aaid")
        // Read from the same "aaid" key as aaid, so both fields always carry the same value.
        val reportAaid = PreferencesUtil.getInstance().getString("aaid")
        val oaid = PreferencesUtil.getInstance().getString("oaid")
        val brand = Build.BRAND
        val deviceModel = Build.MODEL
        val release = Build.VERSION.RELEASE
        val networkOperatorName = SystemUtil.getNetworkOperatorName(this)
        // The hash covers versionCode, androidId and REPORT_KEY joined in exactly this order;
        // changing the order changes the signature.
        val sign = Md5Utils.getMD5String("$versionCode$androidId${Const.REPORT_KEY}")
        return LiveWatchBean(
            0, aaid, androidId, type, classificationId, columnId, brand, androidId,
            watchDuration, endTime, networkOperatorName, networkType, oaid, 1, 1, sign,
            startTime, statisticsNo, deviceModel, release, televisionId, "android",
            reportAaid, versionCode, province, city
        )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            when (canReport) {
                // With canReport true, the back key is only reported and then left to the default
                // handling.
                true -> {
                    TD.reportTdVertical(
                        this@LivePlayerActivity,
                        getClassName(),
                        "物理-返回上一页"
                    )

                }

                false -> {
                    TD.reportTdHorizontal(
                        this@LivePlayerActivity,
                        getClassName(),
                        "物理-返回上一页"
                    )
                    // With canReport false, the activity finishes right away, and the key is still
                    // passed on to super below.
                    finish()
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        //返回键退出全屏
        orientationUtils?.backToProtVideo()
        if (GSYVideoManager.backFromWindowFull(this)) {
            return
        }
        if (showCopyRightTip { super.onBackPressed() }) {
            return
        }
        super.onBackPressed()
    }

}
