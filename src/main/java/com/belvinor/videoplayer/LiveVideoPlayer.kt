/*
 * Extends the GSYVideoPlayer standard player into a live-TV player. It draws channel, line, ad,
 * casting, listen-only, mobile-data and recommendation overlays over playback. Most actions read
 * and write fields on currentPlayer, which resolves to the full-window or small-window instance
 * when one exists, and the window-switch override a(from, to) copies this file's state to the
 * target so that state follows the visible instance. Errors, stalls and completions turn into line
 * or channel changes by posting EventBus events such as RefreshEvent and NextNoticeEvent.
 * ConstParams supplies the player type, current line and current channel that pick each branch.
 * init(context) binds views and starts a once-per-second speed ticker; init(activity, pageName)
 * must follow before the ad and recommendation code can run, since that code skips its work while
 * activity is null; onDestroy disposes the timers and ad helpers.
 */
package com.belvinor.videoplayer

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.net.TrafficStats
import android.os.BatteryManager
import android.os.Build
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Builder
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.commonlib.utils.DateUtil
import com.commonlib.utils.ImageUtils
import com.commonlib.utils.LogUtil
import com.commonlib.utils.PreferencesUtil
import com.commonlib.utils.TVToast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.ifmvo.togetherad.csj.provider.CsjProvider
import com.ifmvo.togetherad.gdt.provider.GdtProvider
import com.ifmvo.togetherad.ks.provider.KsProvider
import com.jakewharton.rxbinding2.view.RxView
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.render.GSYRenderView
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.utils.OrientationOption
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.dravera.dlna.DLNAManager
import com.dravera.jd.provider.JDProvider
import com.dravera.taku.provider.TaKuProvider
import com.tencent.mmkv.MMKV
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.belvinor.R
import com.belvinor.ad.TogetherAdControl
import com.belvinor.ad.TogetherData
import com.belvinor.ad.hybrid.AdHelperHybridExpress
import com.belvinor.constant.AdvConst
import com.belvinor.constant.Const
import com.belvinor.constant.ConstParams
import com.belvinor.dataReport.TD
import com.belvinor.eventbus.AdState
import com.belvinor.eventbus.DLNAEvent
import com.belvinor.eventbus.FeedBackEvent
import com.belvinor.eventbus.LoadRcmEvent
import com.belvinor.eventbus.LoseEfficacyEvent
import com.belvinor.eventbus.NextNoticeEvent
import com.belvinor.eventbus.PatchEvent
import com.belvinor.eventbus.PlayNoticeEvent
import com.belvinor.eventbus.PlayerFeedBackEvent
import com.belvinor.eventbus.PlayerMoreEvent
import com.belvinor.eventbus.PlayerTouchEvent
import com.belvinor.eventbus.RcmPlayerEvent
import com.belvinor.eventbus.RefreshEvent
import com.belvinor.eventbus.TimedCloseEvent
import com.belvinor.mvp.adapter.FBAdapter
import com.belvinor.mvp.bean.ClassifyInfo
import com.belvinor.mvp.bean.RcmHotBean
import com.belvinor.mvp.bean.TvLineBean
import com.belvinor.mvp.bean.TvModel
import com.belvinor.mvp.view.activity.MoreFeedbackActivity
import com.belvinor.mvp.view.activity.VipPayActivity
import com.belvinor.mvp.view.pop.CustomLinePop
import com.belvinor.mvp.view.pop.PermissionTipPop
import com.belvinor.utils.CenterMarginAlignImageSpan
import com.belvinor.utils.DensityUtil
import com.belvinor.utils.MMKVExpireUtils
import com.belvinor.utils.PermissionUtils
import com.belvinor.utils.ReadData
import com.belvinor.utils.ScreenUtil
import com.belvinor.utils.ShowListenUtils
import com.belvinor.utils.TvUtils
import com.belvinor.utils.UserMsgUtils
import com.belvinor.utils.Utils
import com.belvinor.utils.VideoPlayerUtils
import com.belvinor.utils.clickNoRepeat
import com.belvinor.weiget.TvPlayBottomLayout
import com.belvinor.weiget.TvPlayTopLayout
import com.belvinor.weiget.TvPlayViewLeft
import com.belvinor.weiget.TvPlayViewRight

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import moe.codeest.enviews.ENDownloadView

import org.greenrobot.eventbus.EventBus

/**
 * 直播视频播放器
 */
open class LiveVideoPlayer : StandardGSYVideoPlayer {

    lateinit var mKv: MMKV

    /**
     * Picks the instance that should receive state changes: the full-window player first, then the
     * small-window one, otherwise this view. The casts require both to be LiveVideoPlayer
     * instances. Many methods below write fields on the result rather than on this, so the copy on
     * screen is the one that changes.
     */
    override fun getCurrentPlayer(): LiveVideoPlayer {
        return if (fullWindowPlayer != null) {
            fullWindowPlayer as LiveVideoPlayer
        } else if (smallWindowPlayer != null) {
            smallWindowPlayer as LiveVideoPlayer
        } else {
            this
        }
    }

    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context) : super(context) {}

    /**
     * 左边选台栏
     */
    var leftView: TvPlayViewLeft? = null

    /**
     * 右边选台栏
     */
    var rightView: TvPlayViewRight? = null

    /**
     * 投屏视图
     */
    private var projectionLayout: RelativeLayout? = null
    /**
     * Its click handler, set in init, hides the casting layout on currentPlayer, resumes local
     * playback through GSYVideoManager and stops the DLNA player.
     */
    private var projectionExitButton: Button? = null

    /**
     * 错误码
     */
    private var errorType = 0

    /**
     * 缓冲界面view
     */
    private var loadingTv: TextView? = null
    /**
     * Receives the same speed text that the once-per-second ticker in init pushes to the top bar.
     */
    private var speedTv: TextView? = null

    /**
     * 只听tv音频
     */
    private var listenLayout: ConstraintLayout? = null

    /**
     * 弱网
     */
    private var weakNetworkLayout: LinearLayout? = null
    /**
     * Created on currentPlayer by showShareTip and dismissed by d() while activity is set and not
     * finishing.
     */
    private var shareTipPopup: PopupWindow? = null
    private var rcmRootLayout: LinearLayout? = null // 热销节目最外层布局
    /**
     * showRcmHot sets rcmLayout's height by fullscreen state and makes rcmScrollView invisible for
     * an empty list; addView fills up to the first six children of rcmChannelLayout as channel
     * cards.
     */
    private var rcmLayout: LinearLayout? = null
    private var rcmScrollView: HorizontalScrollView? = null
    private var rcmChannelLayout: LinearLayout? = null
    /**
     * Posts PlayerFeedBackEvent with the current errorType; throttleFirst limits it to one click
     * per 3 seconds.
     */
    private var rcmFeedbackTv: TextView? = null

    /**
     * The manager is only stored here; the window switch copies it to the target player.
     */
    fun getFragmentManager(): FragmentManager? {
        return fragmentManager
    }

    fun setFragmentManager(fragmentManager: FragmentManager?) {
        this.fragmentManager = fragmentManager
    }

    /**
     * init looks up every overlay id in this layout; a missing view leaves its field null, and the
     * safe calls below then skip it.
     */
    override fun getLayoutId(): Int {
        return R.layout.live_video_player
    }

    /**
     * While this list is visible, onTouch hides it on the next touch and returns false for that
     * touch.
     */
    private var feedbackRecycler: RecyclerView? = null
    /**
     * Counts line switches made after errors or completions; once it reaches the number of lines
     * for the current channel, onError and playNextLine stop switching. It returns to 0 on a
     * line-based refresh, on a channel change, on a pick in either side panel, and in closeTipSub.
     */
    var reconnectCount = 0

    /**
     * Binds the overlay views, builds the top and bottom bars and both side panels, and wires the
     * click handlers. It then loads the feedback categories and starts the speed ticker.
     * super.init runs before any lookup below.
     */
    override fun init(context: Context?) {
        super.init(context)
        loadingTv = findViewById(R.id.tv_player_loading_tv)

        appletLayout = findViewById(R.id.applet_layout)
        appletTv = findViewById(R.id.applet_tv)

        projectionLayout = findViewById(R.id.video_player_projection)
        projectionExitButton = findViewById(R.id.video_player_projection_exit)
        speedTv = findViewById(R.id.tv_player_loading_speed)
        // 听电视
        listenLayout = findViewById(R.id.listen_layout)
        timingOffTv = findViewById(R.id.timing_off)
        quitListenTv = findViewById(R.id.quit_listen)
        weakNetworkLayout = findViewById(R.id.tv_player_weak_network)
        feedbackRecycler = findViewById(R.id.video_player_feedback_recycler)
        patchParent = findViewById(R.id.live_player_patch_parent)
        patchAdvLayout = findViewById(R.id.live_player_patch_adv)
        advJumpLayout = findViewById(R.id.live_player_adv_layout)
        hintTv = findViewById(R.id.live_player_hint_tv)
        payTv = findViewById(R.id.live_player_pay_tv)
        separatorView = findViewById(R.id.live_player_separator)

        // 热销
        rcmRootLayout = findViewById(R.id.video_player_rcm_root_ll)
        rcmFeedbackTv = findViewById(R.id.video_player_rcm_feedback)
        rcmLayout = findViewById(R.id.video_player_rcm_ll)
        rcmScrollView = findViewById(R.id.video_player_rcm_nsc)
        rcmChannelLayout = findViewById(R.id.video_player_rcm_channel)

        // The same padding is applied again by onQuitFullscreen.
        updateListenPadding()
        // Each of these helpers checks for its bar or creates its panel. A layout without a top or
        // bottom bar therefore gets no handlers for that bar, and no error is raised.
        initTopLayout()
        initBottomLayout()
        initLeftView()
        initRightView()
        // A stored payStatus of 1 shows the pay text and its separator; any other value, including
        // the default 0, hides both.
        if (PreferencesUtil.getInstance().getInt("payStatus", 0) == 1) {
            a(payTv, View.VISIBLE)
            a(separatorView, View.VISIBLE)
        } else {
            a(payTv, View.GONE)
            a(separatorView, View.GONE)
        }
        // 切源提示
        tipLayout = findViewById(R.id.live_player_tip_layout)
        tipContent = findViewById(R.id.live_player_tip_content)
        tipLeftTv = findViewById(R.id.live_player_tip_left)
        // The left tip button always reads the same text; its click closes the tip and returns to
        // the live stream.
        tipLeftTv?.text = "返回直播"
        tipRightTv = findViewById(R.id.live_player_tip_right)
        advJumpTv = findViewById(R.id.live_player_jump_tv)
        checkWifiLayout = findViewById(R.id.ll_check_wifi)
        wifiNotifyLayout = findViewById(R.id.ll_wifi_notify_check)
        continuePlayTv = findViewById(R.id.bt_continue_play)
        checkWifiBackButton = findViewById(R.id.tv_check_wifi_back_btn)
        wifiCheckBox = findViewById(R.id.cb_wifi_check_status)

        // Opens VipPayActivity, records the source with UserMsgUtils, and reports the click to TD
        // under the horizontal or vertical page depending on fullscreen state.
        payTv?.setOnClickListener {
            context?.startActivity(Intent(context, VipPayActivity::class.java))
            UserMsgUtils.getInstance().vipMsgSave(context, "贴片-去广告")
            if (context != null) {
                if (mIfCurrentIsFullscreen) {
                    TD.reportTdHorizontal(context, pageName, "贴片-去广告")
                } else {
                    TD.reportTdVertical(context, pageName, "贴片-去广告")
                }
            }
        }
        // Skipping ends the patch ad at once: closePatchAd stops the countdown, posts CLOSE and
        // empties the patch views.
        advJumpTv?.setOnClickListener {
            closePatchAd()
        }
        tipLeftTv?.setOnClickListener {
            closeTipSub()
            backToLive()
        }
        // Hides the mobile-data prompt shown by play() or checkIfNotWifiPauseVideo before playback
        // goes on.
        continuePlayTv?.setOnClickListener {
            checkWifiLayout?.visibility = View.GONE
            // When paused, playback resumes through L(); otherwise it starts again
            // through startPlayLogic().
            if (mCurrentState == CURRENT_STATE_PAUSE) {
                // 暂停状态则继续播放
                L()
            } else {
                startPlayLogic()
            }
            // Storing the checkbox as notifyWifi decides future prompts. When it is true, play()
            // and checkIfNotWifiPauseVideo no longer stop for S(), and update() no longer
            // withholds the guide.
            PreferencesUtil.getInstance().putBoolean("notifyWifi", wifiCheckBox!!.isChecked)
            // For the default type the guide appears when the player is fullscreen or play_sdhp is
            // already true, the same test update() uses; onEnterFullscreen handles the case where
            // play_sdhp is still false.
            if (ConstParams.getInstance().getPlayerType() == "default") {
                val isGuideShow = PreferencesUtil.getInstance().getBoolean("play_sdhp", false)
                if (mIfCurrentIsFullscreen || isGuideShow) {
                    showGuide()
                }
            }
        }
        // Does what the countdown's completion in showBackTip does, but first calls L() on
        // currentPlayer; the stored position is reset to 0 before NextNoticeEvent is posted.
        tipRightTv?.setOnClickListener {
            currentPlayer.L()
            currentPlayer.closeTipSub()
            ConstParams.getInstance().setCurrentPosition(0L)
            EventBus.getDefault().post(NextNoticeEvent())
        }
        // The whole row toggles the checkbox. Its value is read only when the continue button is
        // pressed.
        wifiNotifyLayout?.setOnClickListener {
            wifiCheckBox?.isChecked = wifiCheckBox?.isChecked != true
        }

        // 定时关闭
        timingOffTv?.setOnClickListener {
            EventBus.getDefault().post(TimedCloseEvent())
        }

        // Clearing isListenIng lets the listen button start again; aR and aS are made visible
        // again because starting listen mode ended with d().
        quitListenTv?.setOnClickListener {
            // 退出听电视
            currentPlayer.listenLayout?.visibility = View.GONE
            currentPlayer.isListenIng = false
            a(currentPlayer.aR, View.VISIBLE)
            a(currentPlayer.aS, View.VISIBLE)
        }

        // These views hold the interstitial from loadInterstitialAd; insertAdvLayout becomes
        // visible only after the ad renders.
        insertAdvLayout = findViewById(R.id.live_player_insert_adv_layout)
        insertAdv = findViewById(R.id.live_player_insert_adv)
        insertAdvClose = findViewById(R.id.live_player_insert_adv_close)
        // Does the same cleanup as m(): clears the container, hides it and destroys the helper's
        // ads on currentPlayer.
        insertAdvClose?.setOnClickListener {
            currentPlayer.insertAdv?.removeAllViews()
            currentPlayer.insertAdvLayout?.visibility = View.GONE
            currentPlayer.interstitialAdHelper?.destroyAllHybridExpressAd()
        }
        // 投屏音量增加按键
        val projectionVolumnIncrease = findViewById<ImageView>(R.id.video_player_projection_volume_increase)
        // 投屏音量减少按键
        val projectionVolumnReduce = findViewById<ImageView>(R.id.video_player_projection_volume_reduce)
        // feedback.json is read as UTF-8 text and parsed once by Gson into ClassifyInfo items for
        // FBAdapter.
        val linearLayoutManager = LinearLayoutManager(context)
        feedbackRecycler?.layoutManager = linearLayoutManager
        val json = ReadData.read("feedback.json", context, "utf-8")
        val data: List<ClassifyInfo?> = Gson().fromJson(json, object : TypeToken<List<ClassifyInfo?>?>() {}.type)
        val fbAdapter = FBAdapter(context, data, "H")
        feedbackRecycler?.adapter = fbAdapter
        // An item click posts FeedBackEvent with source "3" for the playback type and "2" for any
        // other type; nothing is posted while mOriginUrl is null.
        fbAdapter.setOnItemClickListener { _, _, position ->
            val info: ClassifyInfo = fbAdapter.data[position] as ClassifyInfo
            val from: String = if ("playback" == ConstParams.getInstance().getPlayerType()) {
                "3"
            } else {
                "2"
            }
            if (mOriginUrl != null) {
                EventBus.getDefault().post(FeedBackEvent(info, from, mOriginUrl))
            }
        }
        // The safe calls make a missing DLNA player a no-op; the layout is still hidden and
        // GSYVideoManager resumes.
        projectionExitButton?.setOnClickListener {
            // 退出投屏
            currentPlayer.projectionLayout?.visibility = View.GONE
            GSYVideoManager.onResume()
            DLNAManager.getDlnaPlayer()?.stop(null)
        }
        // 音量增大
        projectionVolumnIncrease?.setOnClickListener {
            DLNAManager.getDlnaPlayer()?.volumeUp(null)
        }
        // 音量减小
        projectionVolumnReduce?.setOnClickListener {
            DLNAManager.getDlnaPlayer()?.volumeDown(null)
        }
        // Any earlier ticker is disposed before a new one starts, so repeated init calls leave a
        // single ticker.
        if (speedDisposable != null) {
            if (!speedDisposable!!.isDisposed) {
                speedDisposable?.dispose()
            }
            speedDisposable = null
        }
        // 每秒刷新网速
        speedDisposable = Flowable.interval(
            1, TimeUnit.SECONDS
        ).onBackpressureDrop().subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe {
            (currentPlayer.aR as TvPlayTopLayout?)?.setNetSpeed(netSpeedText)
            // observeOn delivers each tick on the main thread, so both views are set directly;
            // onBackpressureDrop discards ticks the main thread has not yet consumed.
            speedTv?.text = netSpeedText
        }

        // Opens the applet through AdvConst with a fixed id; the top bar's source text does the
        // same for applet channels.
        appletTv?.clickNoRepeat {
            AdvConst.jumpAppLet("gh_placeholder", "")
        }
    }

    /**
     * The proportion button moves this through 0, 1 and 2. Because it starts at 1, the first click
     * selects 2, the second 0 and the third 1 again.
     */
    private var ratioIndex = 1   // 初始为适应屏幕16:9

    /**
     * Both helpers are stored on currentPlayer when created, so the instance that shows an ad is
     * also the one whose cleanup destroys it.
     */
    private var interstitialAdHelper: AdHelperHybridExpress? = null    // 插播广告
    private var patchAdHelper: AdHelperHybridExpress? = null    // 贴片广告
    private var activity: FragmentActivity? = null
    /**
     * Sent with TD reports and ad click and exposure reports. init(activity, pageName) replaces
     * this default, and window switches copy it.
     */
    var pageName = "频道播放页"
    private var fragmentManager: FragmentManager? = null

    // 暂停/播放
    override fun L() {
        // The toggle is reported before super runs, under the horizontal or vertical page name by
        // fullscreen state; without an activity context nothing is reported, but the toggle still
        // happens.
        val context2 = activityContext
        if (context2 != null) {
            TD.report(
                context2,
                if (mIfCurrentIsFullscreen) "横屏播放页" else "竖屏播放页",
                "暂停/播放",
                pageName
            )
        }

        super.L()

        // The ad loads only when the player is paused after super.L() and the mobile-data prompt is
        // hidden, so it never covers that prompt.
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            // 暂停时加载插屏广告
            if (checkWifiLayout?.visibility == View.GONE) {
                loadInterstitialAd()
            }
        }
    }

    // 取消静音
    override fun W() {
        // Unmute here and mute in Y() both set the flag on the shared GSYVideoManager instance and
        // replace the base method without calling super.
        val manager = GSYVideoManager.instance()
        manager?.setNeedMute(false)
    }

    // 静音
    override fun Y() {
        val manager = GSYVideoManager.instance()
        manager?.setNeedMute(true)
    }

    /**
     * The base d() runs first; the share tip is then dismissed only while activity is set and not
     * finishing.
     */
    override fun d() {
        super.d()
        // 隐藏控件时关闭分享提示
        val fragmentActivity = activity
        if (fragmentActivity != null && !fragmentActivity.isFinishing) {
            shareTipPopup?.dismiss()
        }
    }

    /**
     * Left empty, so the base h() does not run for this player.
     */
    override fun h() {}

    /**
     * While the guide is showing the timer is not started, so the controls stay up; the guide's
     * onRemoved callback starts it again.
     */
    override fun startDismissControlViewTimer() {
        if (!currentPlayer.guideShowing) {
            super.startDismissControlViewTimer()
            LogUtil.i("jieTxt", "startDismissControlViewTimer")
        }
    }

    override fun onError(what: Int, extra: Int) {
        super.onError(what, extra)
        if (mOriginUrl == "copyright") {
            currentPlayer.errorType = copyrightType
            currentPlayer.loadRcmHot()
            a(aR, View.VISIBLE)
            if (mIfCurrentIsFullscreen) {
                a(aS, View.VISIBLE)
            }
        } else {
            val tvLineBeans: List<TvLineBean> = TvUtils.getLiveSourceList(
                ConstParams.getInstance().getTvModel()
            )
            LogUtil.i("重试次数:" + currentPlayer.reconnectCount)
            if (currentPlayer.reconnectCount < tvLineBeans.size) {
                // With debug_con set, no switch happens and both bars are shown instead, leaving
                // the error on screen.
                if (PreferencesUtil.getInstance().getBoolean("debug_con", false)) {
                    a(aR, View.VISIBLE)
                    a(aS, View.VISIBLE)
                } else {
                    a(aJ, View.VISIBLE)
                    currentPlayer.reconnectCount++
                    var line = ConstParams.getInstance().getCurrentLine() + 1
                    if (line >= tvLineBeans.size) {
                        line = 0
                    }
                    EventBus.getDefault().post(RefreshEvent(null, line, 0, 0, 0L, null, false))
                }
            } else if (ConstParams.getInstance().getPlayerType() == "playback") {
                showBackTip("当前回看源已失效")
            } else {
                // local_loseNum is a stored counter, raised by one each time a channel reaches
                // this branch.
                val localLoseNum = PreferencesUtil.getInstance().getInt("local_loseNum", 0) + 1
                PreferencesUtil.getInstance().putInt("local_loseNum", localLoseNum)
                currentPlayer.errorType = loseType
                currentPlayer.loadRcmHot()

                /*上报失效频道 */
                val tvModel = ConstParams.getInstance().getTvModel()
                // A null TvModel skips the LoseEfficacyEvent report, but the lost state and
                // recommendations are still set.
                tvModel?.let { EventBus.getDefault().post(LoseEfficacyEvent(it.televisionId)) }

                setChannelSource("这个节目失踪了，换个更精彩的吧")
                a(aR, View.VISIBLE)
                if (mIfCurrentIsFullscreen) {
                    a(aS, View.VISIBLE)
                }
            }
        }
    }

    /**
     * Holds the 10-second timer started by o(); m(), the timer itself and onDestroy dispose it and
     * set it back to null.
     */
    private var lineTimerDisposable: Disposable? = null

    /**
     * After the base q(), a non-zero errorType reloads recommendations and shows aR, plus aS in
     * fullscreen, the same view set that onError uses.
     */
    override fun q() {
        // 设置播放错误码提示
        super.q()
        if (currentPlayer.errorType > 0) {
            loadRcmHot()
            a(aR, View.VISIBLE)
            if (currentPlayer.mIfCurrentIsFullscreen) {
                a(aS, View.VISIBLE)
            }
        }
    }

    /**
     * Kept so that hideGuid can remove the guide built by showGuide.
     */
    private var guideController: Controller? = null

    /**
     * Hides the recommendation strip on currentPlayer after the base g() and refreshes the bottom
     * clock.
     */
    override fun g() {
        super.g()
        // 播放时隐藏推荐
        a(currentPlayer.rcmRootLayout, View.GONE)
        updateTimeText()
    }

    /**
     * Cancels a pending line switch from o(), so the line stays when m() runs within 10 seconds of
     * o(). It also clears any interstitial shown while paused and refreshes the clock.
     */
    override fun m() {
        super.m()
        if (lineTimerDisposable != null) {
            if (!lineTimerDisposable!!.isDisposed) {
                lineTimerDisposable?.dispose()
            }
            lineTimerDisposable = null
        }
        currentPlayer.insertAdv?.removeAllViews()
        currentPlayer.insertAdvLayout?.visibility = View.GONE
        currentPlayer.interstitialAdHelper?.destroyAllHybridExpressAd()
        updateTimeText()
    }

    override fun o() {
        super.o()
        setTip("若出现卡顿可尝试切换线路")
        if (ConstParams.getInstance().isInProjection()) {
            return
        }
        if (lineTimerDisposable != null) {
            if (!lineTimerDisposable!!.isDisposed) {
                lineTimerDisposable?.dispose()
            }
            lineTimerDisposable = null
        }
        // 缓冲10秒后切换到下一条线路
        lineTimerDisposable = Flowable.timer(10L, TimeUnit.SECONDS).onBackpressureDrop()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val tvLineBeans: List<TvLineBean> = TvUtils.getLiveSourceList(ConstParams.getInstance().getTvModel())
                var line = ConstParams.getInstance().getCurrentLine() + 1
                if (line >= tvLineBeans.size) {
                    line = 0
                }
                EventBus.getDefault().post(RefreshEvent(null, line, 0, 0, 0L, null, false))
                // The timer disposes and clears its own handle after firing, so a later o() or m()
                // finds it null.
                if (lineTimerDisposable != null) {
                    if (!lineTimerDisposable!!.isDisposed) {
                        lineTimerDisposable?.dispose()
                    }
                    lineTimerDisposable = null
                }
            }
    }

    /**
     * Unlike the other states, aS is hidden when errorType is set and the player is not
     * fullscreen; otherwise it is shown. aH, aT and aU become invisible and the lock icon is
     * removed.
     */
    override fun changeUiToPreparingShow() {
        // 设置等待状态
        Debuger.printfLog("changeUiToPreparingShow")
        a(aR, View.VISIBLE)
        if (currentPlayer.errorType > 0 && !mIfCurrentIsFullscreen) {
            a(aS, View.GONE)
        } else {
            a(aS, View.VISIBLE)
        }
        a(aH, View.INVISIBLE)
        a(aJ, View.VISIBLE)
        a(aT, View.INVISIBLE)
        a(aU, View.INVISIBLE)
        a(mLockScreen, View.GONE)
        // start() is called only while the ENDownloadView is in STATE_PRE.
        if (aJ is ENDownloadView) {
            if ((aJ as ENDownloadView).currentState == ENDownloadView.STATE_PRE) {
                (aJ as ENDownloadView).start()
            }
        }
    }

    /**
     * The step after completion depends on the player type. vod plays the next channel, default
     * tries the next line, and playback shows a toast, resets the position to 0 and posts
     * NextNoticeEvent. Any other type does nothing further.
     */
    override fun p() {
        // 播放完成
        super.p()
        val playerType = ConstParams.getInstance().getPlayerType()
        when (playerType) {
            "vod" -> playNextChannel()
            "default" -> playNextLine()
            "playback" -> {
                TVToast.show(context, "当前回看结束，为您播放下一个回看")
                ConstParams.getInstance().setCurrentPosition(0L)
                EventBus.getDefault().post(NextNoticeEvent())
            }
        }
    }

    // 错误码 播放失效
    private val loseType = 1

    // 错误码 播放版权
    private val copyrightType = 2

    /**
     * hintTv receives the countdown text written by startAdvTime; payTv and separatorView are
     * shown or hidden by payStatus in init.
     */
    private var payTv: TextView? = null
    private var hintTv: TextView? = null
    private var separatorView: View? = null
    private var advJumpTv: TextView? = null
    private var insertAdv: RelativeLayout? = null
    /**
     * Public so callers can check it; the interstitial callbacks and the close paths show and hide
     * it.
     */
    var insertAdvLayout: RelativeLayout? = null
    private var insertAdvClose: ImageView? = null

    /**
     * Runs only when the videoInterstitialAdv slot is open and activity is set. Every provider is
     * sized to 285 dp wide with no fixed height. GDT and CSJ take the width in dp, TaKu takes it
     * converted to pixels as a float, and Ks as an int.
     */
    private fun loadInterstitialAd() {
        // 暂停广告
        if (TogetherAdControl.isOpen("videoInterstitialAdv")) {
            val fragmentActivity = activity
            if (fragmentActivity != null) {
                // 重置所有平台模板尺寸，比例不用设置，会自动缩放
                GdtProvider.NativeExpress.setAdSize(285, ViewGroup.LayoutParams.WRAP_CONTENT)
                val width = 285f
                CsjProvider.NativeExpress.setExpressViewAcceptedSize(width, 0f)
                TaKuProvider.NativeExpress.setExpressViewAcceptedSize(
                    DensityUtil.dp2px(mContext, width).toFloat(),
                    0f
                )
                KsProvider.NativeExpress.setExpressViewAcceptedSize(
                    DensityUtil.dp2px(mContext, width),
                    0
                )

                // Each load creates a new helper and stores it on currentPlayer; m(), the close
                // button and onDestroy destroy its ads.
                currentPlayer.interstitialAdHelper = AdHelperHybridExpress(
                    fragmentActivity,
                    "videoInterstitialAdv",
                    TogetherAdControl.getRatio("videoInterstitialAdv"),
                    1
                )
                currentPlayer.interstitialAdHelper?.getHybridExpressList(object : NativeExpressListener {
                    override fun onAdStartRequest(providerType: String) {
                        TogetherData.reportAdStartRequest(
                            this@LiveVideoPlayer.context,
                            "直播页插屏",
                            providerType
                        )
                    }

                    // The layout is shown only after a render succeeds and hidden again when the
                    // ad closes; a failure only reports and leaves the layout as it was.
                    override fun onAdRenderSuccess(providerType: String, adObject: Any?) {
                        super.onAdRenderSuccess(providerType, adObject)
                        this@LiveVideoPlayer.currentPlayer.insertAdvLayout?.visibility = View.VISIBLE
                        TogetherAdControl.log("直播页插屏", providerType)
                    }

                    override fun onAdFailed(providerType: String, failedMsg: String?) {
                        TogetherData.reportAdFailed(
                            this@LiveVideoPlayer.context,
                            "直播页插屏",
                            providerType
                        )
                    }

                    override fun onAdClosed(providerType: String, adObject: Any?) {
                        this@LiveVideoPlayer.currentPlayer.insertAdvLayout?.visibility = View.GONE
                    }

                    override fun onAdClicked(providerType: String, adObject: Any?) {
                        super.onAdClicked(providerType, adObject)
                        TogetherData.reportClick(
                            this@LiveVideoPlayer.context,
                            pageName,
                            "插屏广告"
                        )
                        TogetherData.reportAdClick(
                            this@LiveVideoPlayer.context,
                            "直播页插屏",
                            providerType
                        )
                    }

                    override fun onAdShow(providerType: String, adObject: Any?) {
                        super.onAdShow(providerType, adObject)
                        TogetherData.reportExposure(
                            this@LiveVideoPlayer.context,
                            pageName,
                            "插屏广告"
                        )
                        TogetherData.reportAdExposure(
                            this@LiveVideoPlayer.context,
                            "直播页插屏",
                            providerType
                        )
                        TogetherAdControl.log("直播页插屏", providerType)
                    }
                })
            }
        }
    }

    private var patchParent: RelativeLayout? = null
    private var patchAdvLayout: FrameLayout? = null
    private var advJumpLayout: LinearLayout? = null
    private var patchDisposable: Disposable? = null
    private var countdownSecond: Long = 0

    /**
     * Loads the pre-roll ad and reports its state through PatchEvent: LOADING before the request,
     * then SHOW, CLICK or CLOSE from the callbacks. When the videoPreAdv slot is off, CLOSE is
     * posted at once.
     */
    fun patchAd(adDuration: Long, mmkv: MMKV) {
        // 广告-贴片广告
        if (TogetherAdControl.isOpen("videoPreAdv")) {
            /** 新用户当天已显示过则不再显示*/
            val content = mmkv.decodeString("live_patch_show_logic", "")
            // New users see the ad at most once a day. Today's date string is stored before
            // loading, so a second call on the same day posts CLOSE and returns, even if the first
            // load failed. Users who are not new pass this check on every call.
            val format = DateUtil.getDateFormat(System.currentTimeMillis())
            if (TogetherAdControl.isNewUser() && format == content) {
                EventBus.getDefault().post(PatchEvent(AdState.CLOSE))
                return
            }
            mmkv.encode("live_patch_show_logic", format)

            val fragmentActivity = activity
            if (fragmentActivity != null) {
                // 获取屏幕宽度的dp值
                val adWidthDp = DensityUtil.px2dp(mContext, ScreenUtil.getScreenWidth(mContext).toFloat()).toFloat()
                val adHeightDp = 2 * adWidthDp / 3

                // 重置所有平台模板尺寸，比例不用设置，会自动缩放
                GdtProvider.NativeExpress.setAdSize(adWidthDp.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
                CsjProvider.NativeExpress.setExpressViewAcceptedSize(adWidthDp, adHeightDp)
                JDProvider.NativeExpress.setExpressViewSize(adWidthDp, adHeightDp)
                TaKuProvider.NativeExpress.setExpressViewAcceptedSize(
                    DensityUtil.dp2px(mContext, adWidthDp).toFloat(),
                    DensityUtil.dp2px(mContext, adHeightDp).toFloat()
                )
                KsProvider.NativeExpress.setExpressViewAcceptedSize(
                    DensityUtil.dp2px(mContext, adWidthDp),
                    0
                )

                // LOADING is posted after every provider is sized and just before the helper is
                // created.
                EventBus.getDefault().post(PatchEvent(AdState.LOADING))
                currentPlayer.patchAdHelper = AdHelperHybridExpress(
                    fragmentActivity,
                    "videoPreAdv",
                    TogetherAdControl.getRatio("videoPreAdv"),
                    1
                )
                currentPlayer.patchAdHelper?.getHybridExpressList(object : NativeExpressListener {
                    override fun onAdStartRequest(providerType: String) {
                        TogetherData.reportAdStartRequest(
                            this@LiveVideoPlayer.context,
                            "直播页贴片",
                            providerType
                        )
                    }

                    // Only this callback ends the wait on failure with CLOSE; a single provider's
                    // onAdFailed just reports that failure.
                    override fun onAdFailedAll(failedMsg: String?) {
                        super.onAdFailedAll(failedMsg)
                        //发出广告显示结束消息
                        EventBus.getDefault().post(PatchEvent(AdState.CLOSE))
                    }

                    override fun onAdFailed(providerType: String, failedMsg: String?) {
                        TogetherData.reportAdFailed(
                            this@LiveVideoPlayer.context,
                            "直播页贴片",
                            providerType
                        )
                    }

                    override fun onAdClicked(providerType: String, adObject: Any?) {
                        super.onAdClicked(providerType, adObject)
                        TogetherData.reportClick(
                            this@LiveVideoPlayer.context,
                            pageName,
                            "直播页贴片"
                        )
                        TogetherData.reportAdClick(
                            this@LiveVideoPlayer.context,
                            "直播页贴片",
                            providerType
                        )
                        // onPatchAdClick stops the countdown and posts CLICK; the ad views stay in
                        // place.
                        onPatchAdClick()
                    }

                    // Some providers call both onAdShow and onAdRenderSuccess for one ad, others only
                    // one of them: the first call reports the exposure and posts SHOW.
                    private var shown = false

                    override fun onAdShow(providerType: String, adObject: Any?) {
                        super.onAdShow(providerType, adObject)
                        if (shown) return
                        shown = true
                        TogetherData.reportExposure(
                            this@LiveVideoPlayer.context,
                            pageName,
                            "直播页贴片"
                        )
                        TogetherData.reportAdExposure(
                            this@LiveVideoPlayer.context,
                            "直播页贴片",
                            providerType
                        )
                        TogetherAdControl.log("直播页贴片", providerType)
                        EventBus.getDefault().post(PatchEvent(AdState.SHOW))
                    }

                    override fun onAdRenderSuccess(providerType: String, adObject: Any?) {
                        super.onAdRenderSuccess(providerType, adObject)
                        if (shown) return
                        shown = true
                        TogetherData.reportExposure(
                            this@LiveVideoPlayer.context,
                            pageName,
                            "直播页贴片"
                        )
                        TogetherData.reportAdExposure(
                            this@LiveVideoPlayer.context,
                            "直播页贴片",
                            providerType
                        )
                        TogetherAdControl.log("直播页贴片", providerType)
                        EventBus.getDefault().post(PatchEvent(AdState.SHOW))
                    }

                    // A render failure and a close both end the patch with CLOSE, the same as a
                    // failure of every provider.
                    override fun onAdRenderFail(providerType: String, adObject: Any?) {
                        super.onAdRenderFail(providerType, adObject)
                        //发出广告显示结束消息
                        EventBus.getDefault().post(PatchEvent(AdState.CLOSE))
                    }

                    override fun onAdClosed(providerType: String, adObject: Any?) {
                        super.onAdClosed(providerType, adObject)
                        //发出广告显示结束消息
                        EventBus.getDefault().post(PatchEvent(AdState.CLOSE))
                    }
                })
            }
        } else {
            //发出广告显示结束消息
            EventBus.getDefault().post(PatchEvent(AdState.CLOSE))
        }
    }

    /**
     * Shows a countdown of countdownTime seconds in hintTv. intervalRange emits 0 up to
     * countdownTime, so with 5 the text runs "5s", "4s" … "0s" over 5 seconds, and the last tick
     * calls closePatchAd. Any earlier countdown on currentPlayer is disposed first.
     */
    private fun startAdvTime(countdownTime: Long) {
        // 开始广告倒计时器
        if (currentPlayer.patchDisposable != null) {
            if (!currentPlayer.patchDisposable!!.isDisposed) {
                currentPlayer.patchDisposable?.dispose()
            }
            patchDisposable = null
        }
        currentPlayer.patchDisposable = Flowable.intervalRange(0, countdownTime + 1, 0, 1, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // The remaining seconds are countdownTime minus the tick; countdownSecond keeps
                // the latest tick, so it counts elapsed seconds.
                val adDuration = "${countdownTime - it}" + "s"
                currentPlayer.hintTv?.text = adDuration
                currentPlayer.countdownSecond = it
                if (it == countdownTime) {
                    closePatchAd()
                }
            }
            .doOnComplete {
                closePatchAd()
            }
            .subscribe()
    }

    /**
     * Hides and empties the patch views only. Unlike closePatchAd, it neither stops the countdown
     * nor posts a PatchEvent.
     */
    open fun closeAdv() {
        currentPlayer.patchParent?.visibility = View.GONE
        currentPlayer.patchAdvLayout?.removeAllViews()
        currentPlayer.advJumpLayout?.visibility = View.GONE
        currentPlayer.advJumpTv?.visibility = View.GONE
    }

    /**
     * A click stops the countdown but leaves the patch views as they are; listeners learn of it
     * through CLICK.
     */
    fun onPatchAdClick() {
        // 修改广告显示状态——点击了广告
        if (currentPlayer.patchDisposable != null) {
            if (!currentPlayer.patchDisposable!!.isDisposed) {
                currentPlayer.patchDisposable!!.dispose()
            }
            currentPlayer.patchDisposable = null
        }
        EventBus.getDefault().post(PatchEvent(AdState.CLICK))
    }

    /**
     * The countdown is disposed first so no later tick calls back in; CLOSE is then posted and the
     * patch views on currentPlayer are hidden and emptied.
     */
    private fun closePatchAd() {
        // 广告-贴片广告关闭
        if (currentPlayer.patchDisposable != null) {
            if (!currentPlayer.patchDisposable!!.isDisposed) {
                currentPlayer.patchDisposable!!.dispose()
            }
            currentPlayer.patchDisposable = null
        }

        //发出广告显示结束消息
        EventBus.getDefault().post(PatchEvent(AdState.CLOSE))

        currentPlayer.patchParent?.visibility = View.GONE
        currentPlayer.patchAdvLayout?.removeAllViews()
        currentPlayer.advJumpLayout?.visibility = View.GONE
        currentPlayer.advJumpTv?.visibility = View.GONE
    }

    /**
     * Shows both bars and a popup under the top bar's share button, then calls R() and sets
     * mPostDismiss. dismissControlTask is posted for 10 seconds later, and from there it runs d(),
     * which also dismisses the popup. The empty ColorDrawable background is set with outside
     * touches enabled.
     */
    fun showShareTip() {
        a(currentPlayer.aR, View.VISIBLE)
        a(currentPlayer.aS, View.VISIBLE)
        val tv = TextView(mContext)
        tv.text = "邀请好友一起观看吧"
        tv.setTextColor(resources.getColor(R.color.color_orange))
        currentPlayer.shareTipPopup = PopupWindow(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        currentPlayer.shareTipPopup?.setBackgroundDrawable(ColorDrawable())
        //设置外部可点击
        currentPlayer.shareTipPopup?.isOutsideTouchable = true
        val topLayout = currentPlayer.aR as TvPlayTopLayout?
        if (topLayout != null) {
            currentPlayer.shareTipPopup?.showAsDropDown(topLayout.share_btn)
        }
        currentPlayer.R()
        currentPlayer.mPostDismiss = true
        // 10s后自动隐藏
        postDelayed(currentPlayer.dismissControlTask, 10000L)
    }

    /**
     * Slides the banner in only if it is hidden, then always schedules a check 3 seconds later
     * that slides it out if it is still visible. A second call while it is shown does not extend
     * the time: the first pending check hides it.
     */
    fun showWeakNetWork() {
        // 弱网提示-没网提示
        if (currentPlayer.weakNetworkLayout?.visibility == View.GONE) {
            val anim = AnimationUtils.loadAnimation(
                context,
                R.anim.weak_network_in_anim
            )
            currentPlayer.weakNetworkLayout?.animation = anim
            currentPlayer.weakNetworkLayout?.visibility = View.VISIBLE
        }
        postDelayed({
            if (currentPlayer.weakNetworkLayout?.visibility == View.VISIBLE) {
                val anim = AnimationUtils.loadAnimation(
                    context,
                    R.anim.weak_network_out_anim
                )
                currentPlayer.weakNetworkLayout?.visibility = View.GONE
                currentPlayer.weakNetworkLayout?.animation = anim
            }
        }, 3000L)
    }

    /**
     * Acts only in states other than normal, error and auto-complete. It runs d() and removes the
     * lock icon while an activity context exists, and hides the navigation keys in fullscreen when
     * mHideKey and mShowVKey are set. While mPostDismiss stays true it posts itself again every
     * mDismissControlTime ms.
     */
    var dismissControlTask: Runnable = object : Runnable {
        override fun run() {
            if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
                if (activityContext != null) {
                    d()
                    a(mLockScreen, View.GONE)
                    if (mHideKey && mIfCurrentIsFullscreen && mShowVKey) {
                        CommonUtil.hideNavKey(mContext)
                    }
                }
                if (mPostDismiss) {
                    postDelayed(this, mDismissControlTime.toLong())
                }
            }
        }
    }

    private var tipLayout: ConstraintLayout? = null
    private var tipContent: TextView? = null
    private var tipLeftTv: TextView? = null
    private var tipRightTv: TextView? = null

    // 结束直播回退提示弹窗——倒计时结束后播放下一个
    private var tipDisposable: Disposable? = null

    /**
     * Shows the tip with content and starts a countdown of 6 ticks on the right button.
     * intervalRange runs on RxJava's computation scheduler by default, and observeOn moves the
     * text updates to the main thread. On completion, if tipDisposable is still set, the tip
     * closes, the position resets to 0 and NextNoticeEvent is posted.
     */
    fun showBackTip(content: String) {
        // 结束直播回退提示弹窗
        currentPlayer.tipLayout?.visibility = View.VISIBLE
        currentPlayer.tipContent?.text = content
        if (currentPlayer.tipDisposable != null) {
            if (!currentPlayer.tipDisposable!!.isDisposed) {
                currentPlayer.tipDisposable!!.dispose()
            }
            currentPlayer.tipDisposable = null
        }
        val time = 6
        currentPlayer.tipDisposable = Flowable.intervalRange(0, time.toLong(), 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
                // Ticks 0 to 5 show 5 down to 0 seconds, one per second.
                currentPlayer.tipRightTv?.text = "下一个(" + (time - 1 - it) + "s)"
            }
            .doOnComplete {
                if (currentPlayer.tipDisposable != null) {
                    closeTipSub()
                    ConstParams.getInstance().setCurrentPosition(0L)
                    EventBus.getDefault().post(NextNoticeEvent())
                }
            }
            .subscribe()
    }

    /**
     * Resetting reconnectCount gives the next error a full round of line retries. Clearing
     * tipDisposable also makes a pending completion in showBackTip skip its NextNoticeEvent.
     */
    fun closeTipSub() {
        currentPlayer.reconnectCount = 0
        currentPlayer.tipLayout?.visibility = View.GONE
        if (currentPlayer.tipDisposable != null) {
            if (!currentPlayer.tipDisposable!!.isDisposed) {
                currentPlayer.tipDisposable!!.dispose()
            }
            currentPlayer.tipDisposable = null
        }
    }

    /**
     * For the default and game types the base call is skipped, so this call has no effect there;
     * other types pass every argument through unchanged.
     */
    override fun a(
        oldF: Float,
        transformX: String?,
        seekTimePosition: Long,
        totalTimeDuration: String?,
        totalTime: Long
    ) {
        val playerType = ConstParams.getInstance().getPlayerType()
        if ("default" == playerType || "game" == playerType) {
            return
        }
        super.a(
            oldF,
            transformX,
            seekTimePosition,
            totalTimeDuration,
            totalTime
        )
    }

    override fun getBrightnessLayoutId(): Int {
        //亮度调节
        return R.layout.live_video_brightness
    }

    /**
     * Lives on currentPlayer and is bound once, when the brightness dialog is built.
     */
    private var brightnessProgress: ProgressBar? = null
    /**
     * Builds h from the brightness layout on the first call and reuses it afterwards; it is shown
     * if hidden, and then the progress is updated.
     */
    override fun a(percent: Float) {
        //亮度调节
        if (h == null) {
            val localView = LayoutInflater.from(activityContext).inflate(
                getBrightnessLayoutId(),
                null
            )
            currentPlayer.brightnessProgress = localView
                .findViewById(R.id.brightness_progressbar) as ProgressBar
            h = Dialog(
                activityContext,
                R.style.video_style_dialog_progress
            )
            h!!.setContentView(localView)
            // These flags keep the dialog from taking focus or touches, so gestures keep reaching
            // the player beneath it.
            h!!.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            h!!.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            h!!.window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            h!!.window!!.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            h!!.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            // The window is anchored top-end and takes this view's width, height and on-screen
            // location as they are when the dialog is first built.
            val localLayoutParams = h!!.window!!.attributes
            localLayoutParams.gravity = Gravity.TOP or Gravity.END
            localLayoutParams.width = width
            localLayoutParams.height = height
            val location = IntArray(2)
            getLocationOnScreen(location)
            localLayoutParams.x = location[0]
            localLayoutParams.y = location[1]
            h!!.window?.attributes = localLayoutParams
        }
        if (!h!!.isShowing) {
            h!!.show()
        }
        // Progress is percent times 100, truncated: 0.427 gives 42.
        currentPlayer.brightnessProgress?.progress = (percent * 100).toInt()
    }

    // 声音改变
    override fun getVolumeLayoutId(): Int {
        //音量调节
        return R.layout.live_video_volume_dialog
    }

    override fun getVolumeProgressId(): Int {
        return R.id.live_volume_progressbar
    }

    /**
     * The base handling runs only when aj and ak are both at least 100; for example, aj at 80
     * drops the move.
     */
    override fun a(deltaX: Float, deltaY: Float, y: Float) {
        // 宽高不足100时不处理滑动
        if (!(aj < 100f) && !(ak < 100f)) {
            super.a(deltaX, deltaY, y)
        }
    }

    /**
     * Toggles aA. When it was true, the open lock icon is set, both bars appear and the clock
     * refreshes; when it was false, the closed icon is set and d() runs.
     */
    override fun y() {
        // 锁屏切换
        if (aA) {
            mLockScreen.setImageResource(R.drawable.lock_open)
            aA = false
            a(aR, View.VISIBLE)
            a(aS, View.VISIBLE)
            updateTimeText()
        } else {
            mLockScreen.setImageResource(R.drawable.lock_close)
            aA = true
            d()
        }
    }

    /**
     * The draw callback outlines each highlighted rect with drawHighlight.
     */
    private fun buildHighlightOptions(relativeGuide: RelativeGuide?): HighlightOptions {
        return HighlightOptions.Builder()
            .setRelativeGuide(relativeGuide)
            .setOnHighlightDrewListener { canvas, rectF -> drawHighlight(canvas, rectF) }
            .build()
    }

    /**
     * Draws a 2 px white dashed outline of 10 px dashes and 5 px gaps, starting at phase 0. STROKE
     * style leaves the inside unfilled, so the highlighted view shows through.
     */
    private fun drawHighlight(canvas: Canvas, rectF: RectF) {
        val paint = Paint()
        //活动透明高亮预览
        paint.color = Color.WHITE //设置为白色
        paint.style = Paint.Style.STROKE //设置非填充
        paint.strokeWidth = 2f
        paint.pathEffect = DashPathEffect(
            floatArrayOf(10f, 5f),
            0f
        ) //设置为虚线，下一个参数则为偏移值，设置为0，从第一个点开始绘制
        canvas.drawRect(rectF.left, rectF.top, rectF.right, rectF.bottom, paint)
    }

    /**
     * Null when aS is null; otherwise aS must be a TvPlayBottomLayout for the cast to succeed.
     */
    val realFullscreenButton: TextView?
        get() {
            return if (aS == null) {
                null
            } else (aS as TvPlayBottomLayout).quanp_btn
        }
    /**
     * Reads mOriginUrl from currentPlayer, so after a window switch it gives the visible player's
     * url.
     */
    val playUrl: String?
        get() = currentPlayer.mOriginUrl

    override fun getBackButton(): ImageView? {
        return if (aR != null) {
            (aR as TvPlayTopLayout).back_btn
        } else null
    }

    /**
     * Switches both bars on currentPlayer into fullscreen mode and refreshes favourites. For the
     * default type the guide is shown here only while play_sdhp is still false.
     */
    fun onEnterFullscreen() {
        // 进入全屏
        val topLayout = currentPlayer.aR as TvPlayTopLayout?
        if (topLayout != null) {
            topLayout.onEnterFullscreen()
            topLayout.initFav()
        }
        if (currentPlayer.aS != null) {
            (currentPlayer.aS as TvPlayBottomLayout).onEnterFullscreen()
        }

        if (ConstParams.getInstance().getPlayerType() == "default" &&
            !PreferencesUtil.getInstance().getBoolean("play_sdhp", false)
        ) {
            showGuide()
        }
    }

    override fun getCurrentState(): Int {
        return super.getCurrentState()
    }

    /**
     * After the base b(), the button shows the stop icon in the playing state and the play icon in
     * every other state.
     */
    override fun b() {
        super.b()
        LogUtil.i("mCurrentState=$mCurrentState")
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            (aS as TvPlayBottomLayout?)?.playAndPause_ibtn?.setImageResource(
                R.drawable.ic_stop_media
            )
        } else {
            (aS as TvPlayBottomLayout?)?.playAndPause_ibtn?.setImageResource(
                R.drawable.ic_play_media
            )
        }
    }

    /**
     * The host calls this to provide activity and pageName. Until then the ad and recommendation
     * code and the share-tip dismissal skip their work. It also passes the activity to the top bar
     * and loads channels into the right panel.
     */
    fun init(activity: FragmentActivity, pageName: String) {
        if (aR != null) {
            (aR as TvPlayTopLayout).init(
                activity,
                pageName
            )
        }
        this.activity = activity
        this.pageName = pageName
        //右侧面板加载频道
        rightView?.init()
    }

    // 翻转 顺时针
    fun rotate() {
        // Rotation steps by 90 measured from W: with W at 0 the values go 0, 90, 180, 270 and then
        // back to 0. The reset needs an offset of exactly 270 after truncation to Int.
        if (((Q.rotation - W).toInt() == 270)) {
            Q.rotation = W
            Q.requestLayout()
        } else {
            Q.rotation = Q.rotation + 90
            Q.requestLayout()
        }
    }

    /**
     * Clears errorType, refreshes both side panels and favourites, sets control visibility for the
     * player type, and may then show the guide.
     */
    fun update() {
        currentPlayer.errorType = 0
        currentPlayer.leftView?.update()
        currentPlayer.rightView?.update()
        (currentPlayer.aR as TvPlayTopLayout?)?.initFav()

        val playerType = ConstParams.getInstance().getPlayerType()
        // tv, game and customTv hide the previous, next, feedback, line and channel buttons, and
        // only tv shows the time row. playback shows the top bar's playback control, the time row
        // and back-to-live. vod shows the time row. customTvManyLine keeps only the line button of
        // those five. Any other type hides the time row and the playback controls.
        when (playerType) {
            "customTv", "game", "tv" -> {
                // tv只保留关注、分享、倒计时
                val bottomLayout = currentPlayer.aS as TvPlayBottomLayout?
                if (bottomLayout != null) {
                    bottomLayout.pre_ibtn.visibility = View.GONE
                    bottomLayout.next_ibtn.visibility = View.GONE
                    bottomLayout.fankui_btn.visibility = View.GONE
                    bottomLayout.xianlu_btn.visibility = View.GONE
                    bottomLayout.xuantai_btn.visibility = View.GONE
                    if (ConstParams.getInstance().getPlayerType() == "tv") {
                        bottomLayout.timeRlt.visibility = View.VISIBLE
                    }
                }
            }
            "playback" -> {
                (currentPlayer.aR as TvPlayTopLayout?)?.playBack?.visibility = View.VISIBLE
                val bottomLayout1 = currentPlayer.aS as TvPlayBottomLayout?
                if (bottomLayout1 != null) {
                    bottomLayout1.timeRlt.visibility = View.VISIBLE
                    bottomLayout1.backLive.visibility = View.VISIBLE
                }
            }
            "vod" -> {
                (currentPlayer.aS as TvPlayBottomLayout?)?.timeRlt?.visibility = View.VISIBLE
            }
            "customTvManyLine" -> {
                val bottomLayout = currentPlayer.aS as TvPlayBottomLayout?
                if (bottomLayout != null) {
                    // 自定义多线路
                    with(bottomLayout) {
                        pre_ibtn.visibility = View.GONE
                        next_ibtn.visibility = View.GONE
                        fankui_btn.visibility = View.GONE
                        xianlu_btn.visibility = View.VISIBLE
                        xuantai_btn.visibility = View.GONE
                        if (ConstParams.getInstance().getPlayerType() == "tv") {
                            bottomLayout.timeRlt.visibility = View.VISIBLE
                        }
                    }
                }
            }
            else -> {
                val bottomLayout = currentPlayer.aS as TvPlayBottomLayout?
                if (bottomLayout != null) {
                    bottomLayout.timeRlt.visibility = View.GONE
                    bottomLayout.backLive.visibility = View.GONE
                }
                (currentPlayer.aR as TvPlayTopLayout?)?.playBack?.visibility = View.GONE
            }
        }

        if (mOriginUrl != null) {
            // isMobile repeats the prompt test in play(), so the guide is withheld while that
            // prompt would be up; the continue button can show it later.
            val isMobile = S() && !PreferencesUtil.getInstance().getBoolean("notifyWifi", false)
            if (ConstParams.getInstance().getPlayerType() == "default" && !isMobile) {
                val isGuideShow = PreferencesUtil.getInstance().getBoolean("play_sdhp", false)
                if (mIfCurrentIsFullscreen || isGuideShow) {
                    showGuide()
                }
            }
        }
    }

    /**
     * Each "<image-float>" becomes a space, the whole text is coloured white, and the space at the
     * first tag's index gets the xuanfu_btn drawable. Example: "a<image-float>b" becomes "a b",
     * with the image over index 1 to 2. Text without a tag is set unchanged.
     */
    fun setTip(content: String) {
        // 设置播放提示
        if (content.contains("<image-float>")) {
            val newDesc = content.replace("<image-float>", " ")
            val spannableString = SpannableString(newDesc)
            val color = ContextCompat.getColor(context, R.color.color_FFFFFF)
            val span = ForegroundColorSpan(color)
            spannableString.setSpan(span, 0, newDesc.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val drawable = ContextCompat.getDrawable(context, R.drawable.xuanfu_btn)
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                // The tag's index in content is also the space's index in newDesc, because the
                // text before the first tag is unchanged.
                val indexStart: Int = content.indexOf("<image-float>")
                spannableString.setSpan(
                    CenterMarginAlignImageSpan(drawable, 0, 0), indexStart,
                    indexStart + 1, 1
                )
            }
            currentPlayer.loadingTv?.text = spannableString
        } else {
            currentPlayer.loadingTv?.text = content
        }
    }

    /**
     * Returns both bars on currentPlayer to normal mode, dismisses both side popups and restores
     * the listen layout padding.
     */
    fun onQuitFullscreen() {
        // 退出全屏
        (currentPlayer.aR as TvPlayTopLayout?)?.onQuitFullscreen()
        (currentPlayer.aS as TvPlayBottomLayout?)?.onQuitFullscreen()
        currentPlayer.leftView?.popLeft?.dismiss()
        currentPlayer.rightView?.popRight?.dismiss()
        updateListenPadding()
    }

    /**
     * Pads the layout 20 dp on the left and right, 30 dp on top and 10 dp at the bottom.
     */
    private fun updateListenPadding() {
        // 听电视布局内边距
        val top: Int = DensityUtil.dp2px(mContext, 30f)
        val bottom: Int = DensityUtil.dp2px(mContext, 10f)
        val padding: Int = DensityUtil.dp2px(mContext, 20f)
        listenLayout?.setPadding(padding, top, padding, bottom)
    }

    /**
     * The given text is replaced for custom channels, whose televisionId appears in the
     * MY_CUSTOM_TV set in mKv, and for applet channels. The result is written to the top bar's
     * source label on currentPlayer.
     */
    fun setChannelSource(source: String) {
        // 设置当前节目频道来源
        var source = source
        val myCustomTvSet: Set<String>? = mKv.decodeStringSet(
            Const.MY_CUSTOM_TV,
            HashSet<String>()
        )
        // 若当前是自定义频道则显示：自定义
        val tvModel: TvModel? = ConstParams.getInstance().getTvModel()
        if (null != myCustomTvSet && null != tvModel && myCustomTvSet.contains(tvModel.televisionId.toString())) {
            source = "自定义"
        } else if (null != tvModel && tvModel.isApplet) {
            source = "示例频道微信小程序"
        }
        var channelSource = "来源:<u>$source</u>"
        // toString() keeps only the text of the parsed HTML, so the label gets the prefix and
        // source without the <u> tags; the SDK check picks the overload with flags on N and later.
        channelSource = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(channelSource, 0).toString()
        } else Html.fromHtml(channelSource).toString()
        (currentPlayer.aR as TvPlayTopLayout?)?.from_tv?.text = channelSource
    }

    /**
     * initTopLayout sets the first value from getBatteryLevel; later updates arrive through this
     * method.
     */
    fun setBattery(battery: Int) {
        // 设置播放器电池电量
        (currentPlayer.aR as TvPlayTopLayout?)?.setBattery(battery)
    }

    /**
     * aS is cast without a null check, so this needs a bottom bar. After goToLive, fullscreen also
     * brings back the previous and next buttons.
     */
    fun backToLive() {
        // 回到直播
        val bottomLayout = currentPlayer.aS as TvPlayBottomLayout
        bottomLayout.goToLive()
        if (isIfCurrentIsFullscreen) {
            a(bottomLayout.pre_ibtn, View.VISIBLE)
            a(bottomLayout.next_ibtn, View.VISIBLE)
        }
    }

    /**
     * Skipped in adolescent mode. Otherwise the strip on currentPlayer is shown and LoadRcmEvent
     * is posted; showRcmHot renders whatever list it is given.
     */
    private fun loadRcmHot() {
        // 青少年模式下不加载推荐
        val adolescentMode = PreferencesUtil.getInstance()
            .getBoolean(Const.ADOLESCENT_MODE, false)
        if (!adolescentMode) {
            // 加载推荐数据
            a(currentPlayer.rcmRootLayout, View.VISIBLE)
            EventBus.getDefault().post(LoadRcmEvent())
        }
    }

    /**
     * Wires the feedback text, sizes the strip by fullscreen state and fills the channel cards
     * from rcmHotBeans.
     */
    open fun showRcmHot(rcmHotBeans: ArrayList<RcmHotBean>?) {
        // 显示推荐频道
        val feedbackTv = currentPlayer.rcmFeedbackTv
        if (feedbackTv != null) {
            RxView.clicks(feedbackTv).throttleFirst(3L, TimeUnit.SECONDS).subscribe {
                val fragmentActivity = activity
                if (fragmentActivity != null) {
                    TD.report(
                        fragmentActivity,
                        if (mIfCurrentIsFullscreen) "横屏播放页" else "竖屏播放页",
                        "还是想看",
                        pageName
                    )
                }
                EventBus.getDefault().post(PlayerFeedBackEvent(errorType))
            }
        }

        val fragmentActivity = activity
        if (fragmentActivity != null) {
            // 动态设置布局高度
            val layoutParams = currentPlayer.rcmLayout?.layoutParams
            if (currentPlayer.mIfCurrentIsFullscreen) {
                layoutParams?.height = DensityUtil.dp2px(fragmentActivity, 124f)
            } else {
                layoutParams?.height = DensityUtil.dp2px(fragmentActivity, 100f)
            }
            currentPlayer.rcmLayout?.layoutParams = layoutParams
        }
        // A non-null empty list makes the scroll view invisible but keeps its space; a null list
        // keeps it visible and changes no cards. At most six beans fill existing children in
        // order: eight beans fill children 0 to 5, three fill 0 to 2 and leave the rest as they
        // were.
        if (rcmHotBeans != null && rcmHotBeans.isEmpty()) {
            a(currentPlayer.rcmScrollView, View.INVISIBLE)
        } else {
            a(currentPlayer.rcmScrollView, View.VISIBLE)
            val size = Math.min(6, rcmHotBeans?.size ?: 0)
            for (i in 0 until size) {
                val hotBean: RcmHotBean? = rcmHotBeans?.get(i)
                if (hotBean != null) {
                    val childView: View? = currentPlayer.rcmChannelLayout?.getChildAt(i)
                    if (null != childView) {
                        addView(childView, hotBean)
                    }
                }
            }
        }
    }

    /**
     * Sizes one card slot and binds its image, title and click. Nothing happens while activity is
     * null.
     */
    fun addView(view: View, hotData: RcmHotBean) {
        val fragmentActivity = activity
        if (fragmentActivity != null) {
            val layoutParams = view.layoutParams
            if (currentPlayer.mIfCurrentIsFullscreen) {
                layoutParams?.width = DensityUtil.dp2px(fragmentActivity, 120f)
                layoutParams?.height = DensityUtil.dp2px(fragmentActivity, 124f)
            } else {
                layoutParams?.width = DensityUtil.dp2px(fragmentActivity, 108f)
                layoutParams?.height = DensityUtil.dp2px(fragmentActivity, 100f)
            }
            view.layoutParams = layoutParams

            // Slot and image are 120×124 and 120×67 dp in fullscreen, 108×100 and 108×61 dp
            // otherwise. The image heights are close to 16:9, since 120 × 9 / 16 is 67.5.
            val cardView = view.findViewById<CardView>(R.id.rcm_player_card)
            val cardParams = cardView.layoutParams
            if (currentPlayer.mIfCurrentIsFullscreen) {
                cardParams?.width = DensityUtil.dp2px(fragmentActivity, 120f)
                cardParams?.height = DensityUtil.dp2px(fragmentActivity, 67f)
            } else {
                cardParams?.width = DensityUtil.dp2px(fragmentActivity, 108f)
                cardParams?.height = DensityUtil.dp2px(fragmentActivity, 61f)
            }
            view.layoutParams = layoutParams
            val imageView = view.findViewById<ImageView>(R.id.rcm_player_image)
            val tvTitle = view.findViewById<TextView>(R.id.rcm_player_title)
            ImageUtils.showImageDefaultNoCache(
                context,
                imageView,
                hotData.realTimeUrl,
                R.drawable.hor_logo_default
            )
            tvTitle.text = hotData.televisionName
            view.setOnClickListener {
                val clickActivity = activity
                if (clickActivity != null) {
                    TD.report(
                        clickActivity,
                        if (mIfCurrentIsFullscreen) "横屏播放页" else "竖屏播放页",
                        "精彩热播：" + hotData.televisionName,
                        pageName
                    )
                }
                EventBus.getDefault().post(RcmPlayerEvent(hotData))
            }
        }
    }

    fun copyright(info: String) {
        setChannelSource(info)
        currentPlayer.setUp(
            "copyright",
            false,
            ConstParams.getInstance().getTitle()
        )
        currentPlayer.update()
        currentPlayer.play()
        currentPlayer.loadRcmHot()
    }

    /**
     * Guards the listen button against a second start and is copied across window switches.
     */
    var isListenIng = false
    private var timingOffTv: AppCompatTextView? = null
    private var quitListenTv: AppCompatTextView? = null
    var appletLayout: RelativeLayout? = null
        private set
    private var appletTv: AppCompatTextView? = null

    private var continuePlayTv: TextView? = null
    private var checkWifiLayout: LinearLayout? = null
    private var wifiNotifyLayout: LinearLayout? = null
    var checkWifiBackButton: ImageView? = null
        private set
    private var wifiCheckBox: CheckBox? = null

    /**
     * While true, startDismissControlViewTimer does nothing; the guide listener in showGuide sets
     * and clears it.
     */
    private var guideShowing = false
    /**
     * Set by share() before sharing and again by iUiListener when sharing completes.
     */
    var isShared = false

    fun hideGuid() {
        guideController?.remove()
    }

    /**
     * Returns the max of currentPlayer's aK.
     */
    fun getTotalProgress(): Int {
        val totalTime = currentPlayer.aP
        return currentPlayer.aK.max
    }

    /**
     * Both bounds lie outside the 0 to 360 range of angles.
     */
    override fun getOrientationOption(): OrientationOption {
        val orientationOption = OrientationOption()
        orientationOption.setNormalPortraitAngleStart(-1)
        orientationOption.setNormalPortraitAngleEnd(361)
        return orientationOption
    }

    /**
     * This pauses only when a url is set, S() is true, notifyWifi is unset and the player is
     * playing or buffering.
     */
    fun checkIfNotWifiPauseVideo() {
        // 切换为移动数据时暂停播放并提示
        if (!TextUtils.isEmpty(mOriginUrl) && S() &&
            !PreferencesUtil.getInstance().getBoolean("notifyWifi", false) &&
            (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)
        ) {
            // The prompt is made visible before L(), so the check at the end of L() finds it
            // visible and loads no pause ad over it.
            checkWifiLayout?.visibility = View.VISIBLE
            L()
        }
    }

    /**
     * Only onComplete has an effect, setting isShared; errors and cancels are ignored.
     */
    var iUiListener: IUiListener = object : IUiListener {

        override fun onComplete(response: Any?) {
            isShared = true
        }

        override fun onError(p0: UiError?) {

        }

        override fun onCancel() {

        }
    }

    /**
     * A visible feedback list takes the touch: it is hidden, and false is returned without
     * reaching super. Otherwise, touches on the progress bar and on four bottom buttons are
     * handled, any side popup is dismissed, and super handles the rest.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val recyclerView = currentPlayer.feedbackRecycler
        if (recyclerView != null && recyclerView.visibility == View.VISIBLE) {
            a(currentPlayer.feedbackRecycler, View.GONE)
            return false
        }
        // On down, R() and N() run; on move, N() runs; on up, the dismiss timer restarts, M() runs
        // and am is set to -1. requestDisallowInterceptTouchEvent keeps the parent from taking the
        // drag between down and up.
        if (v === aK) { //手动调整进度条位置
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    R()
                    N()
                    val grandpaViewGroup = parent
                    if (grandpaViewGroup != null) {
                        grandpaViewGroup.requestDisallowInterceptTouchEvent(true)
                        grandpaViewGroup.parent
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    N()
                    val grandpaViewGroup = parent
                    if (grandpaViewGroup != null) {
                        grandpaViewGroup.requestDisallowInterceptTouchEvent(true)
                        grandpaViewGroup.parent
                    }
                }
                MotionEvent.ACTION_UP -> {
                    startDismissControlViewTimer()
                    M()
                    val grandpaViewGroup = parent
                    if (grandpaViewGroup != null) {
                        grandpaViewGroup.requestDisallowInterceptTouchEvent(false)
                        grandpaViewGroup.parent
                    }
                    am = -1f
                }
                else -> {}
            }
        }
        val bl = aS as TvPlayBottomLayout?
        if (bl != null) {
            if (v === bl.refresh_ibtn || v === bl.pre_ibtn || v === bl.next_ibtn || v === bl.proportion_btn) {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        R()
                    }
                    MotionEvent.ACTION_UP -> {
                        startDismissControlViewTimer()
                    }
                    else -> {
                    }
                }
            }
        }
        // A popup is dismissed unless isShowing is false; when a panel or popup is null, the safe
        // calls do nothing.
        if (currentPlayer.leftView?.popLeft?.isShowing != false) {
            currentPlayer.leftView?.popLeft?.dismiss()
        }
        if (currentPlayer.rightView?.popRight?.isShowing != false) {
            currentPlayer.rightView?.popRight?.dismiss()
        }
        return super.onTouch(v, event)
    }

    /**
     * After the base copy, carries this file's state to the target. That includes the top bar's
     * activity and class name, both side panels, the title and source text, overlay visibilities,
     * the error and reconnect values, and the guide, listen and share flags. Both casts require
     * LiveVideoPlayer instances.
     */
    override fun a(from: GSYBaseVideoPlayer?, to: GSYBaseVideoPlayer?) {
        // 切换全屏/小窗时复制状态
        super.a(from, to)
        val sourcePlayer = from as LiveVideoPlayer
        val targetPlayer = to as LiveVideoPlayer
        (targetPlayer.aR as TvPlayTopLayout).activity = (sourcePlayer.aR as TvPlayTopLayout).activity
        (targetPlayer.aR as TvPlayTopLayout).className = (sourcePlayer.aR as TvPlayTopLayout).className
        targetPlayer.leftView = sourcePlayer.leftView
        targetPlayer.rightView = sourcePlayer.rightView
        targetPlayer.errorType = sourcePlayer.errorType
        (targetPlayer.aR as TvPlayTopLayout).from_tv.text = (sourcePlayer.aR as TvPlayTopLayout).from_tv.text
        (targetPlayer.aR as TvPlayTopLayout).title_tv.text = (sourcePlayer.aR as TvPlayTopLayout).title_tv.text
        targetPlayer.projectionLayout?.visibility = sourcePlayer.projectionLayout?.visibility ?: View.GONE
        targetPlayer.aG = sourcePlayer.aG
        targetPlayer.fragmentManager = sourcePlayer.fragmentManager
        targetPlayer.reconnectCount = sourcePlayer.reconnectCount
        targetPlayer.activity = sourcePlayer.activity
        targetPlayer.pageName = sourcePlayer.pageName
        targetPlayer.isShared = sourcePlayer.isShared
        targetPlayer.guideShowing = sourcePlayer.guideShowing
        targetPlayer.isListenIng = sourcePlayer.isListenIng
        targetPlayer.errorType = sourcePlayer.errorType
        targetPlayer.rcmRootLayout?.visibility = sourcePlayer.rcmRootLayout?.visibility ?: View.GONE
        targetPlayer.mKv = sourcePlayer.mKv
        targetPlayer.listenLayout?.visibility = sourcePlayer.listenLayout?.visibility ?: View.GONE
        targetPlayer.appletLayout?.visibility = sourcePlayer.appletLayout?.visibility ?: View.GONE
        // A source other than this loses its speed ticker; this player's own ticker is left
        // running.
        if (sourcePlayer !== this) {
            sourcePlayer.speedDisposable?.dispose()
        }
    }

    /**
     * Writes the clock only in fullscreen, as yyyy-MM-dd HH:mm in the default locale; g(), m() and
     * unlocking call it.
     */
    private fun updateTimeText() {
        // 横屏时刷新底部时间
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())
        if (mIfCurrentIsFullscreen) {
            (currentPlayer.aS as TvPlayBottomLayout).time_tv.text = time
        }
    }

    /**
     * Shows the mobile-data prompt and returns when a url is set, S() is true on currentPlayer and
     * notifyWifi is off. Otherwise it hides the prompt and starts currentPlayer. The prompt's
     * continue button starts playback later.
     */
    fun play() {
        if (mOriginUrl != null && currentPlayer.S() &&
            !PreferencesUtil.getInstance().getBoolean("notifyWifi", false)
        ) {
            a(currentPlayer.checkWifiLayout, View.VISIBLE)
            return
        }
        a(currentPlayer.checkWifiLayout, View.GONE)
        currentPlayer.startPlayLogic()
    }

    /**
     * This disposes the speed tickers, the patch countdown, the line-switch timer and the tip
     * countdown and destroys both ad helpers.
     */
    fun onDestroy() {
        if (speedDisposable != null) {
            if (!speedDisposable!!.isDisposed) {
                speedDisposable?.dispose()
            }
            speedDisposable = null
        }
        if (patchDisposable != null) {
            if (!patchDisposable!!.isDisposed) {
                patchDisposable?.dispose()
            }
            patchDisposable = null
        }
        currentPlayer.interstitialAdHelper?.destroyAllHybridExpressAd()
        currentPlayer.patchAdHelper?.destroyAllHybridExpressAd()
        lineTimerDisposable?.dispose()
        lineTimerDisposable = null
        currentPlayer.lineTimerDisposable?.dispose()
        currentPlayer.tipDisposable?.dispose()
        currentPlayer.tipDisposable = null
        // currentPlayer's ticker is disposed only when it is a different instance, because this
        // one's ticker was handled above.
        if (currentPlayer !== this) {
            currentPlayer.speedDisposable?.dispose()
        }
    }

    /**
     * Kept so that share(permission) can dismiss the pop shown by the share button.
     */
    private var permissionPop: PermissionTipPop? = null

    /**
     * Connects the top bar: aQ points at its title view, the battery level is set once, and the
     * buttons report to TD before they act.
     */
    private fun initTopLayout() {
        // 顶部控制条
        if (aR != null) {
            val topLayout = aR as TvPlayTopLayout
            aQ = topLayout.title_tv
            // For applet channels the tap opens the applet; for any other channel, mOriginUrl goes
            // to playerFromTv.
            topLayout.from_tv.setOnClickListener {
                val tvModel: TvModel? = ConstParams.getInstance().getTvModel()
                if (null != tvModel && tvModel.isApplet) {
                    AdvConst.jumpAppLet("gh_placeholder", "")
                } else {
                    VideoPlayerUtils.getInstance().playerFromTv(
                        getContext(),
                        mOriginUrl,
                        ""
                    )
                }
            }

            // 电量
            if (mContext != null) {
                (aR as TvPlayTopLayout).setBattery(getBatteryLevel(mContext))
            }
            /*是否显示 听电视按钮*/
            if (PreferencesUtil.getInstance().getBoolean(Const.ADOLESCENT_MODE, false)) {
                // In adolescent mode the listen button is hidden; the setting is read only here,
                // when the bar is built.
                a(topLayout.showlisten_btn, View.GONE)
            } else {
                a(topLayout.showlisten_btn, View.VISIBLE)
            }
            topLayout.share_btn.setOnClickListener {
                val fragmentActivity = activity
                if (fragmentActivity != null) {
                    // The permission pop appears only on API 23 to 29, when READ_PHONE_STATE is
                    // not granted and MMKVExpireUtils.decode for that permission returns true. The
                    // request uses code 1026, and share(permission) later dismisses the pop. In
                    // every other case share() runs at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.R &&
                        fragmentActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED &&
                        MMKVExpireUtils.decode(Manifest.permission.READ_PHONE_STATE)
                    ) {//权限 打开权限弹窗
                        permissionPop = PermissionTipPop(fragmentActivity)
                        permissionPop?.show("我们将获取您的手机信息，用于保障您的使用安全和一键分享功能")
                        fragmentActivity.requestPermissions(
                            arrayOf(Manifest.permission.READ_PHONE_STATE),
                            1026
                        )
                    } else {
                        share()
                    }
                }
            }
            topLayout.xuanfu_btn.setOnClickListener {
                val activityContext = activityContext
                if (activityContext != null) {
                    TD.reportTdHorizontal(activityContext, pageName, "悬浮屏")
                }
                // Floating mode works only while playing.
                if (mCurrentState != CURRENT_STATE_PLAYING) {
                    TVToast.showCenter(getContext(), "只有当节目播放起来后此功能才可以使用")
                    return@setOnClickListener
                }
                val type = ConstParams.getInstance().getPlayerType()
                // tvOrGame is passed as 1 for tv, game and customTv, and as 0 for every other
                // type.
                val tvOrGame = "tv" == type || "game" == type || "customTv" == type
                VideoPlayerUtils.getInstance().showXuanfu(
                    getContext(),
                    "",
                    ConstParams.getInstance().getTvModel(),
                    mOriginUrl,
                    ConstParams.getInstance().getTitle(),
                    if (tvOrGame) 1 else 0
                )
            }
            // The checks run in order: an active listen shows a toast, then the click is reported,
            // then playback must be in the playing state and notification permission granted. Only
            // then does the notification start, isListenIng get set, the listen layout appear and
            // d() run.
            topLayout.showlisten_btn.setOnClickListener {
                if (currentPlayer.isListenIng) {
                    if (mContext != null) {
                        TVToast.show(mContext, "已在听电视中")
                    }
                    return@setOnClickListener
                }
                val activityContext = activityContext
                if (activityContext != null) {
                    TD.report(
                        activityContext,
                        if (mIfCurrentIsFullscreen) "横屏播放页" else "竖屏播放页",
                        "听",
                        pageName
                    )
                }
                if (mCurrentState != CURRENT_STATE_PLAYING) {
                    TVToast.showCenter(getContext(), "只有当节目播放起来后此功能才可以使用")
                    return@setOnClickListener
                }
                if (!PermissionUtils.checkNotificationPermission(getContext())) {
                    PermissionUtils.openNotificationPermission(getContext())
                    return@setOnClickListener
                }
                //通知栏常驻
                ShowListenUtils.getInstace().startListen(
                    getContext(),
                    "",
                    ConstParams.getInstance().getTitle()
                )
                currentPlayer.isListenIng = true
                listenLayout?.visibility = View.VISIBLE
                d()
            }
            // 无线投屏
            topLayout.touping_btn.setOnClickListener {
                val activityContext = activityContext
                if (activityContext != null) {
                    TD.reportTdHorizontal(activityContext, pageName, "投屏")
                }
                // Casting posts DLNAEvent only for a non-empty url; otherwise a toast asks for
                // playback to start first. The bottom bar's dlna button does the same.
                val url = mOriginUrl
                if (url != null && url.isNotEmpty()) {
                    EventBus.getDefault().post(DLNAEvent(mOriginUrl))
                } else {
                    val fragmentActivity = activity
                    if (fragmentActivity != null) {
                        TVToast.show(fragmentActivity, "开始播放后才能开始投屏")
                    }
                }
            }
            val moreTv = topLayout.more_btn
            moreTv?.setOnClickListener {
                TD.reportTdVertical(context, pageName, "更多")
                EventBus.getDefault().post(PlayerMoreEvent())
            }
            // 定时关闭
            topLayout.timedCloseBtn.setOnClickListener {
                TD.reportTdHorizontal(context, pageName, "定时关闭")
                EventBus.getDefault().post(TimedCloseEvent())
            }
        }
    }

    /**
     * Points aO, aK and aP at the bottom bar's views and wires its buttons.
     */
    private fun initBottomLayout() {
        // 底部控制条
        if (aS != null) {
            val bottomLayout = aS as TvPlayBottomLayout
            aO = bottomLayout.currentTime
            aK = bottomLayout.progress
            aK.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    this@LiveVideoPlayer.onProgressChanged(seekBar, progress, fromUser)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    this@LiveVideoPlayer.onStartTrackingTouch(seekBar)
                }

                // After forwarding, posts PlayerTouchEvent with the final progress, or 0 when the
                // bar is null.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    this@LiveVideoPlayer.onStopTrackingTouch(seekBar)
                    EventBus.getDefault().post(PlayerTouchEvent(seekBar?.progress ?: 0))
                }
            })
            // This view becomes the touch listener of aK and of the refresh, proportion, previous
            // and next buttons, the same views onTouch checks.
            val listener: View.OnTouchListener = this
            aK.setOnTouchListener(listener)
            aP = bottomLayout.allTime
            bottomLayout.refresh_ibtn.setOnTouchListener(listener)
            bottomLayout.playAndPause_ibtn.setOnClickListener {
                L()
            }
            // 刷新
            bottomLayout.refresh_ibtn.setOnClickListener {
                val activityContext = activityContext
                if (activityContext != null) {
                    TD.reportTdHorizontal(activityContext, pageName, "刷新")
                }
                // Types other than default, playback and vod reload mOriginUrl with bB and go
                // through play(), which may stop at the mobile-data prompt. The three line-based
                // types reset reconnectCount and post RefreshEvent for the current line.
                val playerType = ConstParams.getInstance().getPlayerType()
                if ("default" != playerType && "playback" != playerType && "vod" != playerType) {
                    setUp(mOriginUrl, false, bB)
                    play()
                } else {
                    currentPlayer.reconnectCount = 0
                    EventBus.getDefault().post(
                        RefreshEvent(null, ConstParams.getInstance().getCurrentLine(), 0, 0, 0L, null, false)
                    )
                }
            }
            bottomLayout.proportion_btn.setOnTouchListener(listener)
            // 画面比例
            bottomLayout.proportion_btn.setOnClickListener {
                val activityContext = activityContext
                if (activityContext != null) {
                    TD.reportTdHorizontal(activityContext, pageName, "分辨率")
                }
                // Nothing happens while bo is false.
                if (!bo) {
                    return@setOnClickListener
                }
                // ratioIndex goes 1 → 2 → 0 → 1, each value picks a show type for GSYVideoType,
                // then H() runs and Q is laid out again.
                if (++ratioIndex > 2) {
                    ratioIndex = 0
                }
                when (ratioIndex) {
                    0 -> GSYVideoType.setShowType(-4)
                    1 -> GSYVideoType.setShowType(1)
                    2 -> GSYVideoType.setShowType(2)
                    else -> GSYVideoType.setShowType(-4)
                }
                H()
                val renderView: GSYRenderView? = Q
                renderView?.requestLayout()
            }
            // 反馈
            bottomLayout.fankui_btn.setOnClickListener {
                val activityContext = activityContext
                if (activityContext != null) {
                    TD.reportTdHorizontal(activityContext, pageName, "反馈")
                    // Opens MoreFeedbackActivity with systemModule "in_player" and, when a TvModel
                    // exists, its televisionId; without an activity context nothing opens and
                    // nothing is reported.
                    val intent = Intent(activityContext, MoreFeedbackActivity::class.java)
                    intent.putExtra("systemModule", "in_player")
                    val tvModel = ConstParams.getInstance().getTvModel()
                    if (tvModel != null) {
                        intent.putExtra("televisionId", tvModel.televisionId)
                    }
                    activityContext.startActivity(intent)
                }
            }
            // 投屏
            bottomLayout.dlna_btn.setOnClickListener {
                val activityContext = activityContext
                if (activityContext != null) {
                    TD.reportTdVertical(activityContext, pageName, "投屏")
                }
                val url = mOriginUrl
                if (url != null && url.isNotEmpty()) {
                    EventBus.getDefault().post(DLNAEvent(mOriginUrl))
                } else {
                    val fragmentActivity = activity
                    if (fragmentActivity != null) {
                        TVToast.show(fragmentActivity, "开始播放后才能开始投屏")
                    }
                }
            }
            // 线路
            bottomLayout.xianlu_btn.setOnClickListener {
                val activityContext = activityContext
                if (activityContext != null) {
                    TD.reportTdHorizontal(activityContext, pageName, "线路")
                }
                // customTvManyLine opens CustomLinePop; any other type opens the left panel, whose
                // dismiss listener hides the navigation keys again. d() runs in both cases.
                if (ConstParams.getInstance().getPlayerType() == "customTvManyLine") {
                    CustomLinePop(context).setPopupGravity(3).showPopupWindow()
                } else {
                    leftView?.popLeft?.setOnDismissListener {
                        CommonUtil.hideNavKey(mContext)
                    }
                    leftView?.show(this)
                    CommonUtil.hideNavKey(mContext)
                }
                d()
            }
            // 选台
            bottomLayout.xuantai_btn.setOnClickListener {
                val activityContext = activityContext
                if (activityContext != null) {
                    TD.reportTdHorizontal(activityContext, pageName, "选台")
                }
                // Dismissing the channel panel hides the navigation keys and calls refreshData on
                // it.
                rightView?.popRight?.setOnDismissListener {
                    CommonUtil.hideNavKey(mContext)
                    rightView?.refreshData()
                }
                rightView?.show(this)
                CommonUtil.hideNavKey(mContext)
                d()
            }
            bottomLayout.pre_ibtn.setOnTouchListener(listener)
            // 上一频道
            bottomLayout.pre_ibtn.setOnClickListener {
                val activityContext = activityContext
                if (activityContext != null) {
                    TD.reportTdHorizontal(activityContext, pageName, "上一频道")
                }
                playPreChannel()
            }
            bottomLayout.next_ibtn.setOnTouchListener(listener)
            // 下一频道
            bottomLayout.next_ibtn.setOnClickListener {
                val activityContext = activityContext
                if (activityContext != null) {
                    TD.reportTdHorizontal(activityContext, pageName, "下一频道")
                }
                playNextChannel()
            }
            // 返回直播
            bottomLayout.backLive.setOnClickListener {
                val activityContext = activityContext
                if (activityContext != null) {
                    TD.report(
                        activityContext,
                        if (mIfCurrentIsFullscreen) "横屏播放页" else "竖屏播放页",
                        "返回直播",
                        pageName
                    )
                }
                // Resets the position to 0 and shows the channel button again on the full-window
                // player; when present, that player must be a LiveVideoPlayer with a bottom bar.
                backToLive()
                ConstParams.getInstance().setCurrentPosition(0L)
                val fullPlayer = fullWindowPlayer
                if (fullPlayer != null) {
                    ((fullPlayer as LiveVideoPlayer).aS as TvPlayBottomLayout).xuantai_btn.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Steps back one channel in the right panel's list. Before the first entry it calls pre() and
     * plays the last entry of the new page; for example, at index 0 with a 20-entry previous page,
     * index 19 plays. It stops when pre() does not return true, and an empty page leads to another
     * pre() call. A chosen channel resets the line and reconnectCount, then posts RefreshEvent and
     * a sticky PlayNoticeEvent.
     */
    private fun playPreChannel() {
        // 播放上一个频道，到列表开头时向前翻页
        val tvModel = ConstParams.getInstance().getTvModel()
        var list: List<TvModel>? = rightView?.tvList
        var position = Utils.getPosition(list, tvModel) - 1
        if (list != null) {
            while (true) {
                if (position >= 0) {
                    val index = Math.max(0, position)
                    ConstParams.getInstance().setCurrentLine(0)
                    ConstParams.getInstance().setCurrentTvIndex(index)
                    if (list == null) {
                        return
                    }
                    currentPlayer.reconnectCount = 0
                    if (index < list.size) {
                        EventBus.getDefault().post(RefreshEvent(list[index], 0, index, 0, 0L, "default", false))
                        EventBus.getDefault().postSticky(PlayNoticeEvent())
                    }
                    return
                }
                // Reached only when position is negative; the loop then retries with the new
                // page's last index.
                if (rightView?.pre() != true) {
                    return
                }
                list = rightView?.tvList
                position = (list?.size ?: 0) - 1
            }
        }
    }

    /**
     * Moves to the following channel, paging forward with next() past the end of the list. The
     * chosen channel resets the line and reconnectCount and posts the same events as
     * playPreChannel.
     */
    private fun playNextChannel() {
        // 播放下一个频道，到列表末尾时向后翻页
        val tvModel = ConstParams.getInstance().getTvModel()
        var list: List<TvModel>? = rightView?.tvList
        var index = Math.max(0, Utils.getPosition(list, tvModel) + 1)
        if (list != null) {
            var size = list.size
            // Past the end, next() loads the following page and index restarts at 0; for example,
            // the last of 20 entries gives 20, so the first entry of the new page plays. Empty
            // pages call next() again until it fails. A position of -1 or below starts at 0
            // because of the max.
            while (index >= size) {
                if (rightView?.next() != true) {
                    return
                }
                list = rightView?.tvList
                size = list?.size ?: 0
                index = 0
            }
            ConstParams.getInstance().setCurrentLine(0)
            ConstParams.getInstance().setCurrentTvIndex(index)
            if (list == null || index >= list.size) {
                return
            }
            currentPlayer.reconnectCount = 0
            EventBus.getDefault().post(RefreshEvent(list[index], 0, index, 0, 0L, "default", false))
            EventBus.getDefault().postSticky(PlayNoticeEvent())
        }
    }

    /**
     * With isReconnect, the default that p() uses, it matches onError's switch: while
     * reconnectCount is below the line count it is raised and the line advances, wrapping to 0.
     * Once that is exhausted, both bars are shown and errorType becomes the lost value, without
     * loading recommendations. The false path advances the line without counting.
     */
    private fun playNextLine(isReconnect: Boolean = true) {
        // 切换到下一条线路
        val tvLineBeans: List<TvLineBean> = TvUtils.getLiveSourceList(ConstParams.getInstance().getTvModel())
        if (isReconnect) {
            if (currentPlayer.reconnectCount < tvLineBeans.size) {
                a(aJ, View.VISIBLE)
                currentPlayer.reconnectCount++
                var line = ConstParams.getInstance().getCurrentLine() + 1
                if (line >= tvLineBeans.size) {
                    line = 0
                }
                EventBus.getDefault().post(RefreshEvent(null, line, 0, 0, 0L, null, false))
            } else {
                a(aR, View.VISIBLE)
                a(aS, View.VISIBLE)
                currentPlayer.errorType = loseType
            }
        } else {
            a(aJ, View.VISIBLE)
            var line = ConstParams.getInstance().getCurrentLine() + 1
            if (line >= tvLineBeans.size) {
                line = 0
            }
            EventBus.getDefault().post(RefreshEvent(null, line, 0, 0, 0L, null, false))
        }
    }

    /**
     * Both bars are cast without null checks. The build is skipped when activity is null or
     * finishing. While the guide is shown, guideShowing blocks the dismiss timer and R() is
     * called; removal clears the flag and restarts the timer.
     */
    private fun showGuide() {
        // 播放页操作引导
        val topLayout = currentPlayer.aR as TvPlayTopLayout
        val bottomLayout = currentPlayer.aS as TvPlayBottomLayout
        // View.post defers the build until pre_ibtn is attached and its queued work runs.
        bottomLayout.pre_ibtn.post {
            val fragmentActivity = activity
            if (fragmentActivity != null) {
                val builder: Builder = NewbieGuide.with(fragmentActivity)
                builder.setLabel("play")
                builder.setShowCounts(1)
                builder.addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.tv_player_guid))
                builder.setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onShowed(controller: Controller) {
                        currentPlayer.guideShowing = true
                        currentPlayer.R()
                    }

                    override fun onRemoved(controller: Controller) {
                        currentPlayer.guideShowing = false
                        currentPlayer.startDismissControlViewTimer()
                    }
                })
                guideController = builder.build()
                if (!fragmentActivity.isFinishing) {
                    guideController?.show()
                }
            }
        }
    }

    /**
     * Sets isShared first, reports the share, then picks the share path by type: game, the two
     * custom types, or the general path. Only the general path needs a TvModel and receives
     * iUiListener.
     */
    fun share() {
        isShared = true
        val mTencent = Tencent.createInstance(Const.getQQAPPID(), context)
        // 1 means the vertical page and 2 the horizontal one, both for the reports and for the
        // share calls.
        val radio = if (mIfCurrentIsFullscreen) 2 else 1
        if (radio == 1) {
            TD.reportTdVertical(context, pageName, "分享")
        } else if (radio == 2) {
            TD.reportTdHorizontal(context, pageName, "分享")
        }
        val type: String = ConstParams.getInstance().getPlayerType()
        if (type.isNotEmpty() && type == "game") {
            //小游戏
            VideoPlayerUtils.getInstance().wxShareGame(
                mTencent,
                null,
                activity,
                pageName,
                radio
            )
        } else if (type.isNotEmpty() && (type == "customTv" || type == "customTvManyLine")) {
            //自定义直播源 直播类型
            VideoPlayerUtils.getInstance().wxShareCustom(
                mTencent,
                null,
                activity,
                pageName,
                radio
            )
        } else {
            //一般类型
            val tvModel = ConstParams.getInstance().getTvModel()
            if (tvModel != null) {
                VideoPlayerUtils.getInstance().wxShare(
                    mTencent,
                    iUiListener,
                    activity,
                    pageName,
                    tvModel,
                    if (mIfCurrentIsFullscreen) 2 else 1
                )
            }
        }
    }

    /**
     * Dismisses the permission pop opened by the share button, then shares.
     */
    fun share(permission: String) {
        permissionPop?.dismiss()
        share()
    }

    /**
     * registerReceiver with a null receiver only returns the sticky ACTION_BATTERY_CHANGED intent.
     * The integer steps give 0 to 5: a level of 73 out of 100 gives 730 / 100 = 7, then 3; a full
     * battery gives 5, and missing data gives 0.
     */
    private fun getBatteryLevel(context: Context): Int { // 获取当前手机电量
        val batteryBroadcast =
            context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val level = batteryBroadcast?.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) ?: 0
        val scale = batteryBroadcast?.getIntExtra(BatteryManager.EXTRA_SCALE, 100) ?: 100
        // 目前只支持五格
        return level * 10 / scale / 2
    }

    /**
     * Both panels' listeners reset reconnectCount on currentPlayer, so a manual pick gets a full
     * round of line retries.
     */
    private fun initLeftView() {
        // 线路
        leftView = TvPlayViewLeft(mContext).also {
            it.setListener { model, position ->
                currentPlayer.reconnectCount = 0
            }
        }
    }

    // 选台
    private fun initRightView() {
        rightView = TvPlayViewRight(mContext).also {
            it.setListener { model, position ->
                currentPlayer.reconnectCount = 0
            }
        }
    }

    /**
     * Holds the once-per-second ticker from init; the window switch and onDestroy dispose it.
     */
    private var speedDisposable: Disposable? = null

    /**
     * Byte counter baseline for netSpeedText, taken when the player is constructed.
     */
    private var lastRxBytes = TrafficStats.getTotalRxBytes()

    /**
     * The download speed since the last read; the ticker in setPlayerData reads it once a second.
     */
    private val netSpeedText: String
        get() {
            // Example: 102400 new bytes since the baseline give 102400 / 1024 = 100, shown as
            // "100KB/s". A counter that went backwards is clamped to 0.
            val total = TrafficStats.getTotalRxBytes()
            val speed = (total - lastRxBytes).coerceAtLeast(0) / 1024
            lastRxBytes = total
            return "${speed}KB/s"
        }

}
