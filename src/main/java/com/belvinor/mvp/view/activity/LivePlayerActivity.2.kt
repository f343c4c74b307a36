package com.belvinor.mvp.view.activity

import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.commonlib.utils.PreferencesUtil
import com.commonlib.utils.TVToast
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.dravera.dlna.DLNAManager
import com.belvinor.R
import com.belvinor.constant.Const
import com.belvinor.constant.ConstParams
import com.belvinor.dataReport.TD
import com.belvinor.eventbus.RefreshEvent
import com.belvinor.mvp.bean.RcmHotBean
import com.belvinor.mvp.bean.RcmHotListBean
import com.belvinor.mvp.bean.TvLineBean
import com.belvinor.mvp.bean.TvModel
import com.belvinor.mvp.bean.TwoLevelListBean
import com.belvinor.mvp.contract.TVPlayerContract
import com.belvinor.mvp.presenter.TVPlayerPresenter
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.mvp.view.fragment.DLNADialogFragment
import com.belvinor.mvp.view.fragment.PlayerMoreDialogFragment
import com.belvinor.service.PareserUrlService
import com.belvinor.utils.ModelPares
import com.belvinor.utils.ScreenUtil
import com.belvinor.utils.StatusBarUtils
import com.belvinor.utils.TvUtils
import com.belvinor.utils.Utils
import com.belvinor.videoplayer.LiveVideoPlayer
import net.lucode.hackware.magicindicator.MagicIndicator

class LivePlayerActivity : TMBaseActivity(), TVPlayerContract.View {
    var inProjection: Boolean = false
    private var blockedTelevisionIds: MutableSet<String> = mutableSetOf()
    private var autoPlay = true
    private var playMode = "default"
    private var currentUrl = ""
    private var canReport = true
    private var currentIndex = -1
    private var presenter: TVPlayerPresenter? = null
    private var videoPlayer: LiveVideoPlayer? = null
    private var contentLayout: LinearLayout? = null
    private var tvModel: TvModel? = null
    private var urlParserService: PareserUrlService? = null
    private var orientationUtils: OrientationUtils? = null
    private var contentLayout2: RelativeLayout? = null
    private var liveHandler: LiveHandler? = null
    private var hasPlayed = false
    private var magicIndicator: MagicIndicator? = null
    private var viewPager: ViewPager? = null
    private var configuration: Configuration? = null
    private var advLayout: RelativeLayout? = null
    private var advCloseText: TextView? = null
    private var bannerLayout: RelativeLayout? = null
    private var adContainer: FrameLayout? = null
    private var adCloseButton: ImageView? = null
    private var adClosed = false
    private var dlnaPlaying = false
    private var controlBar: LinearLayout? = null
    private var dlnaBackButton: ImageView? = null
    private var titleView: TextView? = null
    private var dlnaPlayPauseButton: ImageView? = null
    private var dlnaFromText: TextView? = null
    private var dlnaSwitchLineText: TextView? = null
    private var bufferTv: TextView? = null
    private var dlnaSwitchDeviceText: TextView? = null
    private var dlnaVolumeUpButton: ImageView? = null
    private var dlnaVolumeDownButton: ImageView? = null
    private var dlnaMoreButton: ImageView? = null
    private var dlnaProgressBar: SeekBar? = null
    private var dlnaProgressText: TextView? = null
    private var dlnaDialog: DLNADialogFragment? = null
    private var moreDialog: PlayerMoreDialogFragment? = null

    override fun initView() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        var statusBarHeight: Int = StatusBarUtils.getStatusBarHeight(this)
        var layoutParams = contentLayout?.layoutParams
        layoutParams?.height = statusBarHeight
        contentLayout?.layoutParams = layoutParams
        contentLayout?.visibility = View.VISIBLE
        contentLayout2 = findViewById(R.id.live_player_main_rel)
        var width: Int = ScreenUtil.getScreenRealWidth(this)
        // 16:9 box sized from the real screen width, with integer division rounding down. For
        // example, a width of 1080 gives 1080 * 9 / 16 = 607.
        var height: Int = width * 9 / 16
        var layoutParams1 = contentLayout2?.layoutParams
        layoutParams1?.height = height
        contentLayout2?.layoutParams = layoutParams1
        videoPlayer = findViewById(R.id.live_video_player)
        contentLayout = findViewById(R.id.live_play_title_bar)
        magicIndicator = findViewById(R.id.video_player_magic_indicator)
        viewPager = findViewById(R.id.video_player_view_page)
        controlBar = findViewById(R.id.live_player_dlna)
        advLayout = findViewById(R.id.live_player_main_adv)
        advCloseText = findViewById(R.id.live_player_main_adv_close_tv)
        bannerLayout = findViewById(R.id.banner_real)
        adContainer = findViewById(R.id.video_player_banner_next)
        adCloseButton = findViewById(R.id.ad_close)
        dlnaBackButton = findViewById(R.id.tv_player_dlna_back_btn)
        dlnaPlayPauseButton = findViewById(R.id.tv_player_dlna_playAndPause_btn)
        titleView = findViewById(R.id.tv_player_dlna_title_tv)
        dlnaFromText = findViewById(R.id.tv_player_dlna_from_tv)
        dlnaSwitchLineText = findViewById(R.id.tv_player_dlna_switch_line_tv)
        bufferTv = findViewById(R.id.tv_player_dlna_exit_tv)
        dlnaSwitchDeviceText = findViewById(R.id.tv_player_dlna_switch_device_tv)
        dlnaVolumeUpButton = findViewById(R.id.tv_player_dlna_volume_increase)
        dlnaVolumeDownButton = findViewById(R.id.tv_player_dlna_volume_reduce)
        dlnaMoreButton = findViewById(R.id.tv_player_dlna_more_btn)
        dlnaProgressBar = findViewById(R.id.tv_player_dlna_progress_sb)
        dlnaProgressText = findViewById(R.id.tv_player_dlna_progress_tv)
        // decodeStringSet may still return null, so fall back to an empty set rather than keep a
        // nullable field.
        val savedIds: MutableSet<String>? = mmkv.decodeStringSet(Const.MY_CUSTOM_TV, mutableSetOf())
        blockedTelevisionIds = savedIds ?: mutableSetOf()
        intent?.let {
            var tvModel = it.getParcelableExtra<TvModel>("model")
            if ((tvModel != null)){
                this.tvModel = tvModel
                ConstParams.getInstance().setTvModel(tvModel)
            }
        }
        // Defaults to true both when the extra is absent and when there is no intent.
        val activeLocation: Boolean = intent?.getBooleanExtra("activeLocation", true) ?: true
        autoPlay = activeLocation
        videoPlayer?.currentPlayer?.rightView?.setActiveLocation(autoPlay)
        initDlna()
        // A missing extra becomes the text "null" through toString(). That matches none of the
        // named modes, so the `when` below falls through to initDefaultTv().
        playMode = intent?.getStringExtra("playerType").toString()
        // televisionType 2 always forces "vod", whatever "playerType" the intent carried.
        if (this.tvModel != null && this.tvModel!!.televisionType == 2) {
            playMode = "vod"
        }
        var source: String = intent?.getStringExtra("source") ?: ""
        var floatPlayStatus: Boolean = "floatPlayer" == source
        presenter = TVPlayerPresenter(this, this)
        val rcmRoot = mmkv?.decodeParcelable("live_rcm_hot", RcmHotListBean::class.java)
        val rcmList: ArrayList<RcmHotBean>? = rcmRoot?.listBean
        // Fetch hot data only when no cached list exists or the cached list is empty.
        if (rcmList == null || rcmList.isEmpty()) {
            presenter?.getHotData(false)
        }
        ConstParams.getInstance().setPlayerType(playMode)
        currentUrl = intent?.getStringExtra("playBackStr").toString()
        ConstParams.getInstance().setCurrentItemIndex(intent?.getIntExtra("mCurentItem", 0) ?: 0)
        ConstParams.getInstance().setCurrentTvIndex(intent?.getIntExtra("mCurentTvIndex", 0) ?: 0)
        // When a "fileCode" extra is present, this model replaces the one from the "model" extra.
        // The lookup also overwrites the two indices stored just above.
        var lastSourceModel: TvModel? = findModelFromIntent(intent)
        if (lastSourceModel != null) {
            tvModel = lastSourceModel
            ConstParams.getInstance().setTvModel(tvModel)
        }
        var contentType: String? = intent.getStringExtra("type")
        if (contentType != null) {
            val currentTv = tvModel
            // Only a "share" launch with a resolved model goes on to the two-level data work.
            if (currentTv != null && when (contentType) {
                    "share" -> true
                    else -> false
                }
            ) {
                val cachedTwoLevel: TwoLevelListBean? = mmkv.decodeParcelable(
                    Const.LIVE_TWO_LEVEL_DATA + currentTv.columnFileCode,
                    TwoLevelListBean::class.java
                )
                // With no cached two-level list, it is loaded through the presenter and the user
                // is told to wait. Otherwise the classification index is computed from the cache
                // and saved per column file code.
                if (cachedTwoLevel?.twoLevelBeans == null) {
                    var columnId = currentTv.columnId
                    TVToast.show(this, "正在获取数据,请稍后")
                    presenter?.getLevelList(
                        columnId,
                        currentTv.columnFileCode,
                        currentTv,
                        currentIndex,
                        currentTv.columnFileCode
                    )
                } else {
                    var classificationIndex = Utils.getClassificationIndex(
                        mmkv,
                        currentTv.columnFileCode,
                        currentTv.classificationName
                    )
                    PreferencesUtil.getInstance()
                        .putInt(currentTv.columnFileCode + "currentAre", classificationIndex)
                }
            }
        }
        initMagicIndicator()
        // These player types are set before initPlayer() so the player starts with them.
        // "customTvManyLine" later replaces the show type with 0.
        GSYVideoType.setRenderType(1)
        GSYVideoType.setShowType(1)
        initPlayer()
        initVideoOptions()
        var vodPlay: Boolean = PreferencesUtil.getInstance().getBoolean("play_sdhp", false)
        // These modes open straight into full screen and turn reporting off.
        if (vodPlay || "customTv" == playMode || "customTvManyLine" == playMode || "game" == playMode || "tv" == playMode) {
            canReport = false
            // Rotate only when not already in landscape, so a second call does not toggle it back.
            if (orientationUtils?.isLand != 1) {
                orientationUtils?.resolveByClick()
            }
            videoPlayer?.startWindowFullscreen(this, true, true)
            // In this forced full-screen mode, back closes the activity instead of returning to
            // the small window.
            videoPlayer?.fullWindowPlayer?.backButton?.let{
                it.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        finish()
                    }
                })
            }
        }
        liveHandler = LiveHandler(this)
        when (this.playMode) {
            "customTv" -> {
                initTv()
            }
            "customTvManyLine" -> {
                GSYVideoType.setShowType(0)
                var videoPath: String = intent.getStringExtra("path") ?: ""
                var videoTitle: String? = intent.getStringExtra("title")
                var videoSource: String = intent.getStringExtra("from") ?: ""
                ConstParams.getInstance().setTitle(videoTitle)
                ConstParams.getInstance().setPath(videoPath)
                ConstParams.getInstance().setFrom(videoSource)
                startPlayback(videoPath)
            }
            "tv" ->{
                initTv()
            } else -> {
                initDefaultTv()
            }
        }
        // Records the network state at open, for later comparison under "lastWifiStatus".
        mmkv?.encode("lastWifiStatus", CommonUtil.isWifiConnected(this))
        // Each open starts out of projection, whatever state was stored before.
        ConstParams.getInstance().setInProjection(false)
        // Closing the ad clears its views, and adClosed records that it was dismissed.
        adCloseButton?.setOnClickListener {
            adContainer?.removeAllViews()
            adClosed = true
            adCloseButton?.visibility = View.GONE
        }
        var youthMode: Boolean = PreferencesUtil.getInstance().getBoolean(Const.ADOLESCENT_MODE, false)
        if (youthMode) {
            TD.report(this, "青少年模式", "被展示", getClassName())
        }
    }

    /**
     * Wires the projection control bar. Every remote command uses the optional
     * DLNAManager.dlnaPlayer, so with no player connected the taps do nothing.
     */
    private fun initDlna() {
        dlnaBackButton?.setOnClickListener { finish() }
        dlnaPlayPauseButton?.setOnClickListener {
            // The icon shows the action the next tap will take. While playing it shows the stop
            // image, and while paused the play image.
            dlnaPlaying = if (dlnaPlaying) {
                dlnaPlayPauseButton?.setImageResource(R.drawable.ic_play_media)
                DLNAManager.dlnaPlayer?.pause(null)
                false
            } else {
                dlnaPlayPauseButton?.setImageResource(R.drawable.ic_stop_media)
                DLNAManager.dlnaPlayer?.play(null)
                true
            }
        }

        dlnaSwitchDeviceText?.setOnClickListener{
            // Shows only when a dialog exists and the activity is not finishing.
            if (dlnaDialog != null && !isFinishing) {
                dlnaDialog?.show(supportFragmentManager, "")
            }
        }

        dlnaSwitchLineText?.setOnClickListener {
            var currentModel: TvModel? = tvModel
            var sources: List<TvLineBean> = TvUtils.getLiveSourceList(currentModel)
            var nextIndex: Int = ConstParams.getInstance().getCurrentLine() + 1
            if (nextIndex >= sources.size) {
                nextIndex = 0
            }
            var event = RefreshEvent(mCurrentItemIndex = nextIndex, isShowToast = false)
            refreshEvent(event)
        }

        // Leaves projection. Local playback resumes, both projection flags are cleared, the bar is
        // hidden, and the remote player is stopped.
        bufferTv?.setOnClickListener {
            GSYVideoManager.onResume()
            inProjection = false
            ConstParams.getInstance().setInProjection(false)
            controlBar?.visibility = View.GONE
            DLNAManager.dlnaPlayer?.stop(null)
        }

        dlnaVolumeUpButton?.setOnClickListener { DLNAManager.dlnaPlayer?.volumeUp(null) }
        dlnaVolumeDownButton?.setOnClickListener { DLNAManager.dlnaPlayer?.volumeDown(null) }
        dlnaMoreButton?.setOnClickListener {
            // Avoids showing a dialog on an activity that is finishing.
            if (!isFinishing) {
                moreDialog?.show(supportFragmentManager, "")
            }
        }

        dlnaProgressBar?.setOnSeekBarChangeListener(DlnaSeekListener())
    }

    /**
     * Returns null when there is no "fileCode" extra. An empty classification selects lookups by
     * item code only; otherwise the area is included. As a side effect, it stores the item and tv
     * indices derived from the found list.
     */
    private fun findModelFromIntent(intent: Intent): TvModel? {
        val code = intent.getStringExtra("fileCode") ?: return null
        val tvCode = intent.getStringExtra("code")
        val classification = intent.getStringExtra("classificationName")
        val model: TvModel?
        val tvList: List<TvModel>?
        if (TextUtils.isEmpty(classification)) {
            model = ModelPares.getInstance().getTvByItemAndCode(this, code, tvCode)
            tvList = ModelPares.getInstance().getTvListByItem(this, code)
        } else {
            model = ModelPares.getInstance().getTvByItemAndAreaAndCode(this, code, tvCode, classification)
            tvList = ModelPares.getInstance().getTvListByArea(this, code, classification)
        }
        val tvIndex = Utils.getPosition(tvList, model)
        val itemIndex = Utils.getItemIndex(mmkv, code)
        ConstParams.getInstance().setCurrentItemIndex(tvIndex)
        ConstParams.getInstance().setCurrentTvIndex(itemIndex)
        return model
    }

    /**
     * All three callbacks do nothing, so dragging the bar sends no seek to the remote player.
     */
    private inner class DlnaSeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = Unit
        override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit
        override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
    }


}
