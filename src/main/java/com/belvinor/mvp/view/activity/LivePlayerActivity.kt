package com.belvinor.mvp.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewpager.widget.ViewPager
import com.androidquery.util.AQUtility
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.commonlib.utils.AppVersionUtil
import com.commonlib.utils.LogUtil
import com.commonlib.utils.NetworkUtils
import com.commonlib.utils.PreferencesUtil
import com.commonlib.utils.TVToast
import com.dravera.dlna.DLNAManager
import com.dravera.dlna.DLNAPlayer
import com.dravera.dlna.listener.DLNAStateCallback
import com.google.gson.Gson
import com.ifmvo.togetherad.core.helper.AdHelperBanner
import com.ifmvo.togetherad.core.helper.AdHelperInter
import com.ifmvo.togetherad.core.listener.InterListener
import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.ifmvo.togetherad.csj.provider.CsjProvider
import com.ifmvo.togetherad.gdt.provider.GdtProvider
import com.igexin.sdk.PushManager
import com.lxj.xpopup.XPopup
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.utils.OrientationOption
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mmkv.MMKV
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tvbus.engine.TvBusManager
import com.belvinor.R
import com.belvinor.TvMainApplication
import com.belvinor.ad.TogetherAdControl
import com.belvinor.ad.TogetherData
import com.belvinor.ad.hybrid.AdHelperHybridBannerList
import com.belvinor.ad.provider.custom.CustomProvider
import com.belvinor.constant.AdvConst
import com.belvinor.constant.CommonData
import com.belvinor.constant.Const
import com.belvinor.constant.ConstParams
import com.belvinor.dataReport.TD
import com.belvinor.db.ahibernate.dao.impl.LiveWatchImpl
import com.belvinor.eventbus.AdState
import com.belvinor.eventbus.AppletEvent
import com.belvinor.eventbus.CopyRightEvent
import com.belvinor.eventbus.DLNAEvent
import com.belvinor.eventbus.EndWatchEvent
import com.belvinor.eventbus.ExitPlayerEvent
import com.belvinor.eventbus.FeedBackEvent
import com.belvinor.eventbus.LoadRcmEvent
import com.belvinor.eventbus.LoseEfficacyEvent
import com.belvinor.eventbus.NetworkChangeEvent
import com.belvinor.eventbus.NetworkEvent
import com.belvinor.eventbus.PatchEvent
import com.belvinor.eventbus.PlayLineEvent
import com.belvinor.eventbus.PlayLineIndexEvent
import com.belvinor.eventbus.PlayerFeedBackEvent
import com.belvinor.eventbus.PlayerMoreEvent
import com.belvinor.eventbus.PlayerTouchEvent
import com.belvinor.eventbus.ProvinceUpdate
import com.belvinor.eventbus.RcmPlayerEvent
import com.belvinor.eventbus.RefreshEvent
import com.belvinor.eventbus.RequestLocationEvent
import com.belvinor.eventbus.SelectProvinceEvent
import com.belvinor.eventbus.StopFloatEvent
import com.belvinor.eventbus.StopMediaEvent
import com.belvinor.eventbus.SwitchChannelEvent
import com.belvinor.eventbus.TimedCloseEvent
import com.belvinor.eventbus.ToggleListEvent
import com.belvinor.eventbus.TvLineEvent
import com.belvinor.eventbus.XuanfuPlayer
import com.belvinor.interfaces.TvPlayBackCallback
import com.belvinor.interfaces.TvPlayItemPCallback
import com.belvinor.listener.LocationListener
import com.belvinor.mvp.adapter.LineAdapter
import com.belvinor.mvp.adapter.SectionsPagerAdapter
import com.belvinor.mvp.bean.ActionBean
import com.belvinor.mvp.bean.CinephileBean
import com.belvinor.mvp.bean.CopyRightBean
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.LiveSourceBean
import com.belvinor.mvp.bean.LiveWatchBean
import com.belvinor.mvp.bean.PareserBean
import com.belvinor.mvp.bean.RcmHotBean
import com.belvinor.mvp.bean.RcmHotListBean
import com.belvinor.mvp.bean.TelevisionBlackListBean
import com.belvinor.mvp.bean.TvLineBean
import com.belvinor.mvp.bean.TvLineListBean
import com.belvinor.mvp.bean.TvModel
import com.belvinor.mvp.bean.TwoLevelBean
import com.belvinor.mvp.bean.TwoLevelListBean
import com.belvinor.mvp.contract.TVPlayerContract
import com.belvinor.mvp.presenter.TVPlayerPresenter
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.mvp.view.dialog.CommonHintDialog
import com.belvinor.mvp.view.dialog.CopyRightDialog
import com.belvinor.mvp.view.dialog.FeedbackDialog
import com.belvinor.mvp.view.fragment.DLNADialogFragment
import com.belvinor.mvp.view.fragment.PlayChannelFragment
import com.belvinor.mvp.view.fragment.PlayLineFragment
import com.belvinor.mvp.view.fragment.PlayerMoreDialogFragment
import com.belvinor.mvp.view.fragment.YuGaoFragment
import com.belvinor.mvp.view.fragment.base.BaseFragment
import com.belvinor.mvp.view.pop.CopyRightTipPop
import com.belvinor.mvp.view.pop.PermissionTipPop
import com.belvinor.mvp.view.pop.ProvincePop
import com.belvinor.receiver.ConnectionStateMonitor
import com.belvinor.receiver.NetworkChangeReceiver
import com.belvinor.service.PareserUrlService
import com.belvinor.utils.AESUtils
import com.belvinor.utils.DensityUtil
import com.belvinor.utils.MMKVExpireUtils
import com.belvinor.utils.MMKVUtils
import com.belvinor.utils.Md5Utils
import com.belvinor.utils.ModelPares
import com.belvinor.utils.NetSpeed
import com.belvinor.utils.PermissionUtils
import com.belvinor.utils.ScreenUtil
import com.belvinor.utils.ShowListenUtils
import com.belvinor.utils.StatusBarUtils
import com.belvinor.utils.SystemUtil
import com.belvinor.utils.TvUtils
import com.belvinor.utils.UIUtils
import com.belvinor.utils.UserMsgUtils
import com.belvinor.utils.Utils
import com.belvinor.utils.jarAes.JarAes
import com.belvinor.videoplayer.FloatPlayerView
import com.belvinor.videoplayer.LiveVideoPlayer
import com.belvinor.weiget.standout.StandOutWindow
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Random
import java.util.concurrent.TimeUnit
import kotlin.math.min
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.fourthline.cling.android.AndroidUpnpService
import org.fourthline.cling.model.ModelUtil
import org.fourthline.cling.support.model.PositionInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * initMagicIndicator and initPlayer name these helpers by other names than the classes beside this
 * file: the tab titles are PagerTitleAdapter, and the two back buttons' actions (report, then
 * finish) are InitPlayerBackAction1 and InitPlayerBackAction2.
 */
private typealias PagerItemNavigatorAdapter = PagerTitleAdapter
private typealias ReturnPreviousCallback = InitPlayerBackAction1
private typealias ReturnPreviousWifiCallback = InitPlayerBackAction2

/**
 * onVideoProgress and provinceUpdate reach LiveVideoPlayer's Kotlin properties appletLayout and
 * rightView through Java-style getter calls, and other functions set reconnectCount and mKv
 * through Java-style setter calls; tickWatchTime reads LiveWatchImpl.getAllData() as a
 * property.
 */
private fun LiveVideoPlayer.getAppletLayout() = appletLayout
private fun LiveVideoPlayer.getRightView() = rightView
private fun LiveVideoPlayer.setReconnectCount(count: Int) { reconnectCount = count }
private fun LiveVideoPlayer.setMKv(kv: MMKV) { mKv = kv }
private val LiveWatchImpl.allData: MutableList<LiveWatchBean>
    get() = getAllData()

class LivePlayerActivity : TMBaseActivity(), TVPlayerContract.View {
    override fun layoutId(): Int {
        return R.layout.activity_live_video_player
    }

    // ===== видеоплеер =====
    // Самописный видеоплеер
    private var videoPlayer: LiveVideoPlayer? = null
    // Текущая выбранная модель канала
    private var tvModel: TvModel? = null
    // Filled from the "activeLocation" intent extra and from nothing else. provinceUpdate,
    // selectProvince and onRequestPermissionsResult branch on it to choose between refreshing the
    // side panel and asking for location.
    private var autoPlay = true
    // "default"默认模式 "vod"点播模式 "playback"回看模式
    private var playMode = "default"
    // Holds the playback string chosen on the schedule page. When playMode is "playback",
    // openPlayOrParseVideoUrl appends it after "#@#", and the schedule page's destroy callback
    // clears it.
    private var currentUrl = ""
    private var urlParserService: PareserUrlService? = null
    //横屏view
    private var orientationUtils: OrientationUtils? = null
    private var fullScreen = false
    private var playCompleted = false                           // Пока true, время просмотра не считается
    // Also read and written under the names isF and flagPlay. While it is true, onPause and
    // onDestroy leave the stream engines running for the floating window; onResume sets it back to
    // false.
    private var floatRequested = false
    private var autoSwitchingLine = false
    private var permissionTipDisabled = false
    private val tipPop: PermissionTipPop by lazy { PermissionTipPop(this) }
    // defaultLine and preferenceKey start from fixed values; the location event later overwrites
    // defaultLine with its columnId, and provinceUpdate passes defaultLine with key to
    // ProvinceActivity.
    private var defaultLine = 3
    private var preferenceKey = "list_3"
    private var cinephileBean: CinephileBean? = null
    // DLNA проекция
    private var inProjection = false
    // Built when the activity is constructed, with an empty origin URL. dlnaEvent and
    // initDLNAService set the real URL before each show. onPlay and onError post their view work
    // through AQUtility.post.
    private var dlnaDialog = DLNADialogFragment(this, "", getClassName(), object : DLNADialogFragment.ProjectionListener {
        override fun onPlay(url: String) {
            AQUtility.post {
                GSYVideoManager.onPause()
                val playerType = ConstParams.getInstance().playerType
                showSourceInfo(url)
                // The cast progress bar and its text only appear when playerType is not "default",
                // because a live stream has no meaningful position.
                if (playerType != "default") {
                    dlnaProgressBar?.visibility = View.VISIBLE
                    dlnaProgressText?.visibility = View.VISIBLE
                } else {
                    dlnaProgressBar?.visibility = View.GONE
                    dlnaProgressText?.visibility = View.GONE
                }
                // Продолжаем трансляцию с сохранённой позиции
                if (!TextUtils.isEmpty(playerType)) {
                    if (playerType == "tv" || "playback" == playerType || "vod" == playerType) {
                        val progress = ConstParams.getInstance().currentPosition
                        if (progress > 0) {
                            // The stored position is in milliseconds. A seek is only attempted for tv, playback or
                            // vod, and only when the position is above zero.
                            DLNAManager.getDlnaPlayer()?.seekTo(DLNAManager.getDlnaPlayer()?.stringForTime(progress.toInt()), null)
                        }
                    }
                }
            }
        }

        override fun onPositionChanged(positionInfo: PositionInfo?) {
            if (positionInfo != null) {
                val relTime = positionInfo.relTime
                if (relTime != null) {
                    // relTime is turned into seconds so that it uses the same unit as the max set
                    // from trackDurationSeconds below; otherwise the bar would never fill in
                    // proportion.
                    dlnaProgressBar?.progress = ModelUtil.fromTimeString(relTime).toInt()
                }
            }
            if (positionInfo != null) {
                dlnaProgressBar?.max = positionInfo.trackDurationSeconds.toInt()
            }
            val progressText = "${positionInfo?.relTime}/${positionInfo?.trackDuration}"
            dlnaProgressText?.text = progressText
        }

        override fun onError(message: String?) {
            AQUtility.post {
                // Both the activity flag and the ConstParams copy are cleared. LiveHandler,
                // onResume and networkChangeEvent read the activity flag.
                setInProjection(false)
                ConstParams.getInstance().setInProjection(false)
                TVToast.show(this@LivePlayerActivity, "投屏失败：$message")
            }
        }
    })
    // Besides its menu, this dialog receives every permission result whose request code is neither
    // REQUEST_CODE_LOCATION nor 1026 (see onRequestPermissionsResult).
    private var playerMoreDialog = PlayerMoreDialogFragment(this, getClassName())
    internal var adContainer: FrameLayout? = null
    internal var viewPager: ViewPager? = null
    private var advLayout: RelativeLayout? = null
    internal var bannerLayout: RelativeLayout? = null
    private var controlBar: LinearLayout? = null
    private var dlnaPlayPauseButton: ImageView? = null
    private var dlnaBackButton: ImageView? = null
    private var adCloseIv: ImageView? = null
    private var titleView: TextView? = null
    private var dlnaFromText: TextView? = null
    private var bufferTv: TextView? = null
    private var dlnaSwitchDeviceText: TextView? = null
    private var dlnaVolumeUpButton: ImageView? = null
    private var dlnaVolumeDownButton: ImageView? = null
    private var dlnaMoreButton: ImageView? = null
    // Tracks the cast play and pause button. It starts true, so the first tap pauses the remote
    // player and shows the play icon.
    private var dlnaPlaying = true
    private var dlnaProgressBar: SeekBar? = null
    private var dlnaProgressText: TextView? = null
    private var dlnaSwitchLineText: TextView? = null
    private var lineAdapter: LineAdapter? = null
    private var magicIndicator: MagicIndicator? = null
    private var presenter: TVPlayerPresenter? = null
    internal var bannerAd: AdHelperHybridBannerList? = null
    private var interAd: AdHelperInter? = null
    //初始化内容区View
    private var contentLayout: LinearLayout? = null
    // Mirrors the state of the last PatchEvent. onResume treats CLICK as a return from an ad
    // landing page and closes the ad instead of resuming normally.
    private var adState = AdState.UNKNOWN
    //广告标识
    private var adShowing: Boolean = false
    private var adClosed = false
    // Despite the name, this flag (also reached as isAdLoaded) stops the location permission
    // request from being repeated. location() sets it, and onRequestPermissionsResult clears it.
    private var adLoaded = false
    private var copyRightDialog: CopyRightDialog? = null
    private var copyRightTipPop: CopyRightTipPop? = null
    private var commonHintDialog: CommonHintDialog? = null
    private var tipsLayout: RelativeLayout? = null
    private var tipsText: TextView? = null
    // refreshEvent shows one tip per load and cycles through these entries by a stored index, so
    // adding or removing entries only changes the cycle length.
    private val tips = mutableListOf("若出现卡顿可尝试切换线路","点击右下方全屏图标可展开全屏", "点击右上角<image-float>可小屏悬浮观看",
        "悬浮播放时可在屏幕中任意拖拽", "双击播放画面可暂停播放", "全屏时点击左侧小锁可锁定屏幕", "点击右上角听图标可后台听电视")

    companion object {
        const val REQUEST_CODE_LOCATION = 1005
    }

    // ===== Данные =====
    private val netSpeed: NetSpeed by lazy { NetSpeed(this) }   // скорость сети
    private var lineIndex = -1
    //记录点击展示节目单时的频道在播放的频道列表中的索引
    private var currentIndex = -1
    private var playbackPosition = 0L                           // Время просмотра в секундах
    private var batchSeconds = 0L                               // Счётчик секунд для отправки истории каждые 5 минут
    private var liveHandler: LiveHandler? = null

    // ===== Местоположение =====
    private val listener: LocationListener by lazy { LocationListener() }
    // Local store of watch records. reportData inserts into it, tickWatchTime sends all rows every
    // 300 counted seconds, and reportBatchWatchData empties it once the server answers with status
    // 1.
    private val watchDb by lazy { LiveWatchImpl(this) }
    // Read once, lazily. A blacklist stored later under the same key is not seen by this activity
    // instance.
    private val localBlackList: TelevisionBlackListBean? by lazy { mmkv.decodeParcelable("local_program_blacklist", TelevisionBlackListBean::class.java) }
    private var temporaryLocation: LocationClient? = null
    // True while the share tip is still due; tickWatchTime clears it the first time the tip is
    // shown.
    private var shareTipShown = true
    // showPatchAd runs only while this is true. An exposed interstitial and a blocked source also
    // clear it, so the patch ad plays at most once per activity.
    private var firstPlay = true
    private var firstLoad = true
    // Set to false by initView for the modes that open straight into fullscreen. onKeyDown then
    // finishes the activity on the back key instead of leaving it to the default handling.
    private var canReport = true
    private var lastReportTime = System.currentTimeMillis()
    private var pendingDisposable: Disposable? = null              // RxJava: Проверяет время просмотра каждую секунду
    private var webView: WebView? = null

    private var seekPosition = 0L
    private var liveSource: LiveSourceBean? = null

    private var blockedTelevisionIds: Set<String>? = null

    private var listenMode = false
    private var floatShown = false
    private var copyRightShown = false
    // Position label used in every interstitial ad report from showInter.
    private val adPosition = "播放页插屏"

    // ===== Receivers =====
    // В полночь отправляем данные просмотра
    private val dateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val calendar = Calendar.getInstance()
            if (Intent.ACTION_DATE_CHANGED == intent.action
                && calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) == 0) {
                reportData(tvModel)
            }
        }
    }
    private var networkReceiver: NetworkChangeReceiver? = null
    private var connectionMonitor: ConnectionStateMonitor? = null

    // Уровень заряда для индикатора плеера
    private val batteryReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_BATTERY_CHANGED == intent.action) {
                val level = intent.getIntExtra("level", 0)
                val scale = intent.getIntExtra("scale", 100)
                // Maps the battery level to a 0 to 5 scale with integer division. For example,
                // level 80 of scale 100 gives 800 / 100 = 8, then 8 / 2 = 4; level 9 gives 0.
                videoPlayer?.setBattery(level * 10 / scale / 2)
            }
        }
    }

    // ===== Жизненный цикл =====
    override fun onCreate(savedInstanceState: Bundle?) {
        //Экран остается на
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        EventBus.getDefault().register(this@LivePlayerActivity)
        // The resume position is read before super.onCreate, whose initView makes the default load
        // that applies it. It defaults to 0 when the extra is absent.
        seekPosition = intent.getLongExtra("progress", 0L)
        super.onCreate(savedInstanceState)
        // Keeps a private copy of the configuration so that onConfigurationChanged can use
        // updateFrom to learn which fields changed.
        configuration = Configuration(getResources().getConfiguration())
        try {
            // Обратная связь по push-уведомлению
            val taskid = intent.getStringExtra("gttask")
            val actionid = intent.getStringExtra("gtaction")
            val deviceToken = PushManager.getInstance().getClientid(this)
            val failedTime = System.currentTimeMillis()
            val timeStamp = "$taskid$deviceToken$failedTime"
            val msgID = Md5Utils.getMD5String(timeStamp)
            if (actionid != null) {
                PushManager.getInstance().sendFeedbackMessage(this@LivePlayerActivity, taskid, msgID, actionid.toInt())
            }
        } catch (ignored: Exception) {
        }

        //Добавить информацию о батарее
        val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level as
        // soon as it is registered. Both receivers are unregistered in onDestroy.
        registerReceiver(batteryReceiver, batteryFilter)
        //Смена даты
        val dateFilter = IntentFilter(Intent.ACTION_DATE_CHANGED)
        registerReceiver(dateReceiver, dateFilter)
        //Монитор состояния сети
        if (Build.VERSION.SDK_INT < 24) {
            networkReceiver = NetworkChangeReceiver()
            val filter = IntentFilter()
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE")
            registerReceiver(networkReceiver, filter)
        } else {
            connectionMonitor = ConnectionStateMonitor()
            connectionMonitor?.enable(this)
        }
        // Both preferences are read once here. Changing them later has no effect on this
        // activity's ticker.
        val delayMinutes = PreferencesUtil.getInstance().getInt("load_ad_lazy_time", 5)
        val useDelayedAd = PreferencesUtil.getInstance().getBoolean("load_ad_lazy", false)
        // Ticks once a second. If the main thread falls behind, onBackpressureDrop discards ticks,
        // so watch time can undercount but never bursts. The disposable is released in onDestroy.
        pendingDisposable = Flowable.interval(1, TimeUnit.SECONDS)
            .onBackpressureDrop()   // Падение избыточных данных
            .subscribeOn(Schedulers.io())  // Отсчёт идёт в фоновом потоке
            .observeOn(AndroidSchedulers.mainThread()) // Обработка на главном потоке
            .subscribe { tickWatchTime(useDelayedAd, delayMinutes, it) }
        TogetherData.reportUmengEvent(this, "live_player_activity_in")
    }

    // Counts one second only when a player exists, playback has not completed, and the state is
    // playing or paused. Paused seconds count; buffering and error seconds do not.
    private fun tickWatchTime(useDelayedAd: Boolean, delayMinutes: Int, tick: Long?) {
        //Локальная запись смотреть историю
        val player = videoPlayer ?: return
        if (playCompleted || (player.currentPlayer.currentState != GSYBaseVideoPlayer.CURRENT_STATE_PLAYING && player.currentPlayer.currentState != GSYBaseVideoPlayer.CURRENT_STATE_PAUSE)) return
        playbackPosition++
        batchSeconds++
        LogUtil.i("当前观看时长："+playbackPosition+"秒")
        // The share tip fires once, after 180 counted seconds, in landscape and when not already
        // shared. If the phone is in portrait at that point, the tip stays due and later ticks try
        // again.
        if (playbackPosition >= 3 * 60 && shareTipShown && !player.isShared) {
            if (orientationUtils?.isLand == 1) {
                shareTipShown = false
                player.showShareTip()
            }
        }
        // Каждые 5 минут отправляем историю просмотра
        if ((batchSeconds % 300).toInt() == 0) {
            LogUtil.i("使用5分钟")
            val watchData = watchDb.allData
            if (!watchData.isNullOrEmpty()) {
                presenter?.reportBatchWatchData(watchData)
            }
        }
        // Отложенная загрузка рекламы
        if (useDelayedAd && batchSeconds == delayMinutes * 60L) {
            PreferencesUtil.getInstance().putBoolean("load_ad_lazy_show", true)
        }
    }

    // A model parsed from the "fileCode" extras wins over the "model" extra. A model with a code
    // goes through playChannel's lookup; otherwise it is refreshed directly on the "line" extra.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            var extraModel: Parcelable? = intent.getParcelableExtra("model")
            val line = intent.getIntExtra("line", 0)
            val parsedModel = parseTvModel(intent)
            if (parsedModel != null) {
                ConstParams.getInstance().setTvModel(parsedModel)
                extraModel = parsedModel
            }
            // The cast assumes the extra is a TvModel or null; any other Parcelable throws
            // ClassCastException here.
            val model = extraModel as TvModel?
            if (model != null) {
                if (model.code != null) {
                    playChannel(model.columnId, model.classificationName, model.columnFileCode, model.code)
                } else {
                    refreshEvent(RefreshEvent(model, line))
                }
            }
        }
    }

    private var configuration: Configuration? = null
    /**
     * registerForActivityResult has to run at construction time. AndroidX rejects registration
     * once the activity has reached STARTED.
     */
    // 自定义频道页返回后刷新列表，当前频道已加入时关闭提示并重新播放
    private val resultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onCustomTvResult(result)
        }

    // Player container. initView and adjustPlayerHeight both size it to 16:9 of the screen width.
    private var contentLayout2: RelativeLayout? = null
    //是否播放过内容，在初始化播放前是否暂停根据改值
    private var hasPlayed = false
    // onComplete marks playCompleted, which stops watch counting, only when this flag is set.
    private var completionPending = false
    // True until the first onPrepared. liveSource and cinephileInfo choose an ad only while it is
    // still true.
    private var adEnabled = true
    private var advCloseText: TextView? = null
    private var adCloseButton: ImageView? = null
    var content_layout: LinearLayout? = null
    private lateinit var frameLayout: LinearLayout
    private var mOrientationUtils: OrientationUtils? = null
    private var textView: TextView? = null
    private var pms: TVPlayerPresenter? = null
    private var adShowing2 = false
    // Becomes true on the first CLOSE PatchEvent. After that, SHOW events no longer set adShowing
    // or pause playback.
    private var adClosed2: Boolean = false //广告是否已关闭
    private var floatPermissionDialog: CommonHintDialog? = null
    private var copyRightEnable: Boolean = true
    private var auto = false
    private var isFull = false
    private var isEnd = false
    private var key: String? = null
    private var isPause = false
    private var playOnResume = false
    // Start of the current watch span. reportData formats it as the start time and then moves it
    // to the end time.
    private var start = System.currentTimeMillis()
    private var locationClient: LocationClient? = null

    // ===== Other names the functions below use for the fields above =====
    private val video_player: LiveVideoPlayer?
        get() = videoPlayer
    private var udpService: PareserUrlService?
        get() = urlParserService
        set(value) { urlParserService = value }
    private val handler: LiveHandler?
        get() = liveHandler
    private var disposable: Disposable?
        get() = pendingDisposable
        set(value) { pendingDisposable = value }
    private var mWv: WebView?
        get() = webView
        set(value) { webView = value }
    private var mLocationClient: LocationClient?
        get() = locationClient
        set(value) { locationClient = value }
    private val moreDialog: PlayerMoreDialogFragment
        get() = playerMoreDialog
    private val cinephileInfo: CinephileBean?
        get() = cinephileBean
    private val adapter: LineAdapter?
        get() = lineAdapter
    private val bAutoPlay: Boolean
        get() = autoPlay
    private val from: String
        get() = playMode
    private val localAdv: String
        get() = playMode
    private val url: String?
        get() = currentUrl
    private val pos: Int
        get() = lineIndex
    private val chaPos: Int
        get() = currentIndex
    private val isPlay: Boolean
        get() = hasPlayed
    private val timePerViewer: Long
        get() = playbackPosition
    private var isAdLoaded: Boolean
        get() = adLoaded
        set(value) { adLoaded = value }
    private var isF: Boolean
        get() = floatRequested
        set(value) { floatRequested = value }
    private var flagPlay: Boolean
        get() = floatRequested
        set(value) { floatRequested = value }
    private val adv: Boolean
        get() = adShowing
    private val projection: Boolean
        get() = inProjection
    private var advState: AdState
        get() = adState
        set(value) { adState = value }
    // The one Baidu location listener, registered and unregistered under both names.
    private val bdAbstractLocationListener: LocationListener
        get() = listener
    private val locationListener: LocationListener
        get() = listener

    // ===== Accessors and steps the functions below call by other names =====
    @JvmName("netSpeedValue")
    private fun getNetSpeed(): NetSpeed = netSpeed

    @JvmName("watchDbValue")
    private fun getWatchDb(): LiveWatchImpl = watchDb

    @JvmName("localBlackListValue")
    private fun getLocalBlackList(): TelevisionBlackListBean? = localBlackList

    @JvmName("permissionTipPopValue")
    private fun getPermissionTipPop(): PermissionTipPop = permissionTipPop

    private fun getInProjection(): Boolean = inProjection

    private fun setInProjection(inProjection: Boolean) {
        this.inProjection = inProjection
    }

    private fun parseTvModel(intent: Intent): TvModel? = findModelFromIntent(intent)

    private fun startPlayback(url: String) = openPlayOrParseVideoUrl(url)

    private fun initTv() = setPlayUrl()

    private fun initDefaultTv() = getUrl()

    // Receives GSY progress callbacks (wired in initVideoOptions) and forwards them unchanged to
    // onVideoProgress.
    private fun handlePlaybackProgress(activity: LivePlayerActivity, progress: Long, secProgress: Long, currentPosition: Long, duration: Long) =
        activity.onVideoProgress(progress, secProgress, currentPosition, duration)

    // Message 11 of LiveHandler: the page is parsed here, and a match comes back as message 8.
    override fun startWebParser(url: String, ua: String, filter: String, timeOut: Long, headers: HashMap<String, String>?) =
        webViewParser(url, ua, filter, timeOut, headers ?: HashMap())

    private fun onCustomTvResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val set = mmkv.decodeStringSet(Const.MY_CUSTOM_TV, HashSet<String>()) ?: HashSet<String>()
            blockedTelevisionIds = set
            if (set.contains(tvModel?.televisionId.toString())) {
                copyRightTipPop?.dismiss()
                tvModel?.let { refreshEvent(RefreshEvent(it)) }
            }
        }
    }

    // Wires views, reads the intent into playMode, tvModel and ConstParams indices, builds the
    // tabs and player, and then starts one of three load paths. The status bar spacer takes the
    // status bar height.
    override fun initView() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        var statusBarHeight: Int = StatusBarUtils.getStatusBarHeight(this)
        contentLayout = findViewById(R.id.live_play_title_bar)
        var layoutParams = contentLayout?.layoutParams
        layoutParams?.height = statusBarHeight
        contentLayout?.layoutParams = layoutParams
        contentLayout?.visibility = View.VISIBLE
        contentLayout2 = findViewById(R.id.live_player_main_rel)
        var width: Int = ScreenUtil.getScreenRealWidth(this)
        // Makes the container height 9/16 of the real screen width; for example, 1080 px wide
        // gives 1080 * 9 / 16 = 607 px.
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
        // A null result from MMKV is replaced by an empty set, so later contains checks need no
        // null handling.
        val savedIds: MutableSet<String>? = mmkv.decodeStringSet(Const.MY_CUSTOM_TV, mutableSetOf())
        blockedTelevisionIds = savedIds ?: mutableSetOf()
        intent?.let {
            var tvModel = it.getParcelableExtra<TvModel>("model")
            if ((tvModel != null)){
                this.tvModel = tvModel
                ConstParams.getInstance().setTvModel(tvModel)
            }
        }
        // Defaults to true when the extra or the intent is missing.
        val activeLocation: Boolean = intent?.getBooleanExtra("activeLocation", true) ?: true
        autoPlay = activeLocation
        videoPlayer?.currentPlayer?.rightView?.setActiveLocation(autoPlay)
        initDlna()
        // A missing extra becomes the text "null" through toString, which falls through to the
        // default branch of the when below. televisionType 2 always forces "vod".
        playMode = intent?.getStringExtra("playerType").toString()
        if (this.tvModel != null && this.tvModel!!.televisionType == 2) {
            playMode = "vod"
        }
        var source: String = intent?.getStringExtra("source") ?: ""
        var floatPlayStatus: Boolean = "floatPlayer" == source
        presenter = TVPlayerPresenter(this, this)
        // The hot list is fetched only when the cache is empty. getHotData(false) caches the
        // result without showing it (see hotData).
        val rcmRoot = mmkv?.decodeParcelable("live_rcm_hot", RcmHotListBean::class.java)
        val rcmList: ArrayList<RcmHotBean>? = rcmRoot?.listBean
        if (rcmList == null || rcmList.isEmpty()) {
            presenter?.getHotData(false)
        }
        ConstParams.getInstance().setPlayerType(playMode)
        currentUrl = intent?.getStringExtra("playBackStr").toString()
        ConstParams.getInstance().setCurrentItemIndex(intent?.getIntExtra("mCurentItem", 0) ?: 0)
        ConstParams.getInstance().setCurrentTvIndex(intent?.getIntExtra("mCurentTvIndex", 0) ?: 0)
        // A model found from the "fileCode" extras replaces the "model" extra. findModelFromIntent
        // has already written the item and channel indices into ConstParams.
        var lastSourceModel: TvModel? = findModelFromIntent(intent)
        if (lastSourceModel != null) {
            tvModel = lastSourceModel
            ConstParams.getInstance().setTvModel(tvModel)
        }
        var contentType: String? = intent.getStringExtra("type")
        if (contentType != null) {
            val currentTv = tvModel
            // For the "share" entry, missing two-level data for the column is fetched, and the
            // presenter's levelList callback then starts playback. When the data is cached, only
            // the area index is stored under columnFileCode + "currentAre".
            if (currentTv != null && when (contentType) {
                    "share" -> true
                    else -> false
                }
            ) {
                val cachedTwoLevel: TwoLevelListBean? = mmkv.decodeParcelable(
                    Const.LIVE_TWO_LEVEL_DATA + currentTv.columnFileCode,
                    TwoLevelListBean::class.java
                )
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
        // initMagicIndicator returns without tabs when tvModel is null. initPlayer must run before
        // the fullscreen block below, because it creates orientationUtils.
        initMagicIndicator()
        GSYVideoType.setRenderType(1)
        GSYVideoType.setShowType(1)
        initPlayer()
        initVideoOptions()
        var vodPlay: Boolean = PreferencesUtil.getInstance().getBoolean("play_sdhp", false)
        // These modes open straight into window fullscreen. The back button of the fullscreen
        // player simply finishes the activity, and canReport becomes false.
        if (vodPlay || "customTv" == playMode || "customTvManyLine" == playMode || "game" == playMode || "tv" == playMode) {
            canReport = false
            if (orientationUtils?.isLand != 1) {
                orientationUtils?.resolveByClick()
            }
            videoPlayer?.startWindowFullscreen(this, true, true)
            videoPlayer?.fullWindowPlayer?.backButton?.let{
                it.setOnClickListener(object:View.OnClickListener{
                    override fun onClick(v: View?) {
                        finish()
                    }
                })
            }
        }
        // Created before the load branch below, because every load path posts its result or retry
        // to this handler.
        liveHandler = LiveHandler(this)
        // "customTv" and "tv" play the "path" extra directly with the system player;
        // "customTvManyLine" sends the path through openPlayOrParseVideoUrl; any other mode loads
        // tvModel's lines through getUrl.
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
        // Records under lastWifiStatus whether Wi-Fi was connected when the screen opened.
        mmkv?.encode("lastWifiStatus", CommonUtil.isWifiConnected(this))
        ConstParams.getInstance().setInProjection(false)
        // Closing the banner clears its container and sets adClosed; the banner is rebuilt only by
        // initTopBannerAd.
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

    private fun initDlna() {
        dlnaBackButton?.setOnClickListener { finish() }
        dlnaPlayPauseButton?.setOnClickListener {
            // Toggles the remote player and swaps the icon; the assigned value is the new playing
            // state.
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

        // Leaving the cast resumes local playback, clears both projection flags, hides the bar and
        // stops the remote player.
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
            if (!isFinishing) {
                moreDialog?.show(supportFragmentManager, "")
            }
        }

        dlnaProgressBar?.setOnSeekBarChangeListener(DlnaSeekListener())
    }

    // Returns null at once when there is no "fileCode" extra. When a classification is present,
    // the lookup is done within that area. In both cases the item and channel indices are written
    // into ConstParams as a side effect.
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
        ConstParams.getInstance().setCurrentItemIndex(itemIndex)
        ConstParams.getInstance().setCurrentTvIndex(tvIndex)
        return model
    }

    private inner class DlnaSeekListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) = Unit
        override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit
        override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
    }

    // Builds three pages (channels, lines, schedule) whose titles sit in channelValues in the same
    // order as fragmentList. Both lists feed the pager and the indicator, so they must stay
    // aligned.
    private fun initMagicIndicator() {
        if (tvModel == null)
            return

        val channelFragment = PlayChannelFragment.newInstance(className, tvModel!!.columnId, tvModel!!.columnFileCode, autoPlay)
        channelFragment.setListener(object : TvPlayItemPCallback {
            override fun callback(tvModel: TvModel?, currentLine: Int) {
                // While casting without Wi-Fi, picking a channel reopens the device dialog and
                // does nothing else. Otherwise it only resets the reconnect count on the player.
                if (inProjection && !CommonUtil.isWifiConnected(this@LivePlayerActivity) && !isFinishing) {
                    dlnaDialog.show(supportFragmentManager, "")
                    return
                }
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
        // Read before the schedule page is created, because YuGaoFragment receives both values. -1
        // is the default when the extras are absent.
        lineIndex = intent.getIntExtra("pageIndex", -1)
        currentIndex = intent.getIntExtra("index", -1)
        channelValues.add("节目预告")
        val yuGaoFragment = YuGaoFragment.newInstance("", className, tvModel!!,
                lineIndex, currentIndex)
        yuGaoFragment.setListener(object : TvPlayBackCallback {
            // A non-empty playback string starts a "playback" refresh with zeroed indices, while
            // an empty one returns the player to live. The page and index are kept for floatEvent.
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
                if (currentUrl.isNotEmpty()) {
                    refreshEvent(RefreshEvent(tvModel, 0, 0, 0, 0, "playback"))
                } else {
                    videoPlayer?.backToLive()
                }
            }

            override fun destroy() {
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
        // Forwards every pager scroll event so that the indicator follows the swipe.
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
        // With "play_sdhp" set, the portrait range spans from -1 to 361 degrees.
        if (PreferencesUtil.getInstance().getBoolean("play_sdhp", false)) {
            orientationOption.normalPortraitAngleStart = -1
            orientationOption.normalPortraitAngleEnd = 361
        }
        orientationUtils = OrientationUtils(this, videoPlayer, orientationOption)
        videoPlayer?.init(this, className)
        videoPlayer?.setFragmentManager(supportFragmentManager)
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
        // A locked screen disables automatic rotation; unlocking enables it again.
        videoPlayer?.setLockClickListener { view, lock ->
            TD.reportTdHorizontal(this@LivePlayerActivity, className, "锁定")
            orientationUtils?.isEnable = !lock
        }
        // The fullscreen button rotates first and then opens window fullscreen with action bar and
        // status bar hidden.
        videoPlayer?.realFullscreenButton?.setOnClickListener { v ->
            TD.reportTdVertical(this@LivePlayerActivity, className, "全屏")
            orientationUtils?.resolveByClick()
            videoPlayer?.startWindowFullscreen(this@LivePlayerActivity, true, true)
        }
    }

    private fun initVideoOptions() {
        val optionList = ArrayList<VideoOptionModel>()
        // Lists the URL schemes and protocols the player may open; a stream whose scheme is
        // missing here cannot be opened.
        optionList.add(VideoOptionModel(1,
                "protocol_whitelist",
                "async,cache,crypto,file,http,https,ijkhttphook,ijkinject,ijklivehook,ijklongurl,ijksegment,ijktcphook,pipe,rtp,tcp,tls,udp,ijkurlhook,data,rtsp,rtmp"))

        GSYVideoManager.instance().optionModelList = optionList

        videoPlayer?.setShowFullAnimation(false)
        videoPlayer?.setRotateViewAuto(true)
        videoPlayer?.setShowDragProgressTextOnSeekBar(true)
        // Controls hide 5000 ms after the last touch.
        videoPlayer?.setDismissControlTime(5000)
        videoPlayer?.setMKv(mmkv)
        videoPlayer?.setNeedLockFull(true)
        videoPlayer?.setVideoAllCallBack(object : GSYSampleCallBack() {
            // The first prepare clears adEnabled, so later source replies do not trigger ads
            // again. A stream that becomes ready while an ad is showing is paused at once.
            override fun onPrepared(s: String?, vararg objects: Any) {
                super.onPrepared(s, *objects)
                hasPlayed = true
                if (adEnabled) {
                    lastReportTime = System.currentTimeMillis()
                    adEnabled = false
                }
                if (adShowing) {
                    GSYVideoManager.onPause()
                }
            }

            // Entering fullscreen removes the top banner, and quitting rebuilds it. A failure
            // while rebuilding is only logged, so leaving fullscreen still completes.
            override fun onEnterFullscreen(s: String?, vararg objects: Any) {
                super.onEnterFullscreen(s, *objects)
                videoPlayer?.onEnterFullscreen()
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
                try {
                    initTopBannerAd()
                } catch (exp_lauguage: Exception) {
                    Log.i("jieTest", "播放页面,banner广告加载失败")
                }
            }

            // Reports a failing line only when "invalid_con" is on, the column is listed in
            // "invalid_operation", the channel is not under maintenance, a source exists and this
            // code plus line pair was not reported before.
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
                    if (!needReported || liveInfos == null || liveInfos.isEmpty() || !liveInfos.contains(columnFileCode)) {
                        return
                    }
                    if ("维护中" == subtitle)
                        return
                    val currentLine = ConstParams.getInstance().currentLine
                    if (currentLine < TvUtils.getLiveSourceList(tvModel).size) {
                        val reportedFailedUrl = mmkv?.decodeStringSet("failureReport", HashSet())
                        if (reportedFailedUrl != null && reportedFailedUrl.contains(code + currentLine))
                            return
                        if (liveSource != null) {
                            presenter?.reportInvalidData(tvModel!!, currentLine.toString() + "", liveSource!!.url)
                            reportedFailedUrl?.add(code + currentLine)
                            mmkv?.encode("failureReport", reportedFailedUrl)
                        }
                    }

                }
            }

            override fun onComplete(s: String?, vararg objects: Any) {
                super.onComplete(s, *objects)
                if (completionPending) {
                    playCompleted = true
                }
            }

        })
        videoPlayer?.setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
            handlePlaybackProgress(this@LivePlayerActivity,progress, secProgress, currentPosition, duration)
        }
    }

    // Playback progress callback: stores the last position and pauses at the preview limit
    private fun onVideoProgress(progress: Long, secProgress: Long, currentPosition: Long, duration: Long) {
        // With a known duration and after the first prepare, the position is saved for cast
        // resume. On-demand items (televisionType 2) also save a last-play record with that
        // position.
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
        // durationLimit is in seconds and the position in milliseconds. With a limit of 300,
        // playback pauses at 300000 ms and the applet layer is shown; zero means no limit.
        cinephileInfo?.let {
            if ((it.durationLimit ?: 0) != 0) {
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

    // Loads the page in a fresh WebView and watches each loaded resource. The first resource URL
    // that contains the filter text is posted as message 8. Message 10 is the timeout that moves
    // to the next line.
    @SuppressLint("SetJavaScriptEnabled")
    private fun webViewParser(
        matchUrl: String,
        userAgent: String,
        matchContent: String,
        delayMillis: Long,
        header: HashMap<String, String>
    ) {
        // Both flags are reset for this parse. Once either is set, later resources only stop
        // loading, so at most one match is posted per page.
        auto = false
        isFull = false
        mWv?.stopLoading()
        mWv?.destroy()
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
                if (auto) {
                    mWv?.stopLoading()
                    return
                }
                if (isFull) {
                    mWv?.stopLoading()
                    return
                }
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

    // Plays the "path" extra directly with the system player and records title, path and source in
    // ConstParams for other screens.
    private fun setPlayUrl() {
        PlayerFactory.setPlayManager(SystemPlayerManager::class.java)
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT)
        val path = intent.getStringExtra("path")
        val name = intent.getStringExtra("title")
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

        if ("playback" == from) {
            // In playback mode, for example, "X" with a stored playback string "Y" becomes
            // "X#@#Y".
            videoUrl = "$videoUrl#@#$url"
        }

        // Any running parse task is stopped first, so that a late result for the old URL cannot
        // reach the handler.
        udpService?.stopAsyncTask()
        if (videoUrl.startsWith("custom1://")) {
            val codeSource = JarAes.decrypt(videoUrl.replace("custom1://", ""))
            if (codeSource?.isNotEmpty() == true) {
                // The decrypted text is split on commas: the first field is passed as the engine's
                // input and the second selects the engine. Fewer than two fields, or an unknown
                // selector, falls through to message 9.
                val strs = codeSource.split(",".toRegex()).toTypedArray()
                if (strs.size >= 2) {//正常的编码
                    val adJsonStr = strs.get(0)
                    val codeStr = strs.get(1)
                    when (codeStr) {
                        "com.dianshijia.newlive" -> {
                            // If the selected engine's binder is not bound yet, message 9 skips to
                            // the next line instead of waiting.
                            if (TvBusManager.tvjBinder != null) {
                                TvBusManager.tvjBinder?.start(adJsonStr, codeStr, liveHandler)
                            } else {
                                liveHandler?.obtainMessage(9)?.sendToTarget()
                            }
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
        // A new parse task is made for every URL; its result reaches liveHandler as one of the
        // messages handled there.
        udpService = PareserUrlService(this, videoUrl, null, 0, liveHandler)
        udpService?.execute()
    }

    // Stores the playback string and indices for the floating player and sets floatRequested so
    // that onPause and onDestroy keep the engines running. It then opens the floating window and
    // finishes.
    @Subscribe
    fun floatEvent(event: XuanfuPlayer?) {
        ConstParams.getInstance().setPlayBackData(url, pos, chaPos)
        isF = true
        StandOutWindow.show(this, FloatPlayerView::class.java, 0)
        finish()
    }


    @Subscribe
    fun appletEvent(event: AppletEvent) {
        // Opens the applet with the video id, episode id and duration limit as query parameters;
        // nothing happens without cinephile info.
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
            if ((it.durationLimit ?: 0) == 0) {
                return
            }
            val duration: Long = video_player?.getCurrentPlayer()?.getDuration() ?: 0
            // Compares the touched point in seconds with the limit. For example, a duration of
            // 3600000 ms at 50 percent gives 3600 * 50 / 100 = 1800 s; against a limit of 300,
            // playback seeks back to 300000 ms after 200 ms.
            if (duration / 1000 * event.progress / 100 < (it.durationLimit?.toLong() ?: 0L)) {
                GSYVideoManager.onResume(true)
            } else {
                video_player?.postDelayed({
                    video_player?.getCurrentPlayer()?.seekTo((it.durationLimit?.toLong() ?: 0) * 1000)
                }, 200L)
            }
        }
    }


    private val permissionTipPop: PermissionTipPop by lazy {
        XPopup.Builder(this)
            .asCustom(PermissionTipPop(this)) as PermissionTipPop
    }


    // Stores the column and file code for provinceUpdate. With requestPermission set, the tip and
    // the system prompt appear once on API 23 and later, until onRequestPermissionsResult clears
    // adLoaded; otherwise location starts at once.
    @Subscribe
    fun location(event: RequestLocationEvent) {
        defaultLine = event.columnId
        key = event.fileCode
        val needPermission = event.requestPermission
        if (needPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isAdLoaded) {
                isAdLoaded = true
                permissionTipPop.show("我们将获取您的当前位置，推荐当前位置的精彩频道内容给您。")
                requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), event.requestCode)
            }
        } else {
            startLocation()
        }
    }


    // Any earlier client is stopped and its listener removed before a new one is made, so only one
    // client reports to the listener. Exceptions are swallowed, leaving location off.
    private fun startLocation() {
        try {
            mLocationClient?.unRegisterLocationListener(bdAbstractLocationListener)
            mLocationClient?.stop()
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
        // In location mode the side panel reloads its data; otherwise the province screen opens,
        // provided a file code was stored by location().
        if (bAutoPlay) {
            val rightView = video_player?.getCurrentPlayer()?.getRightView()
            rightView?.refreshData()
        } else {
            key?.let { ProvinceActivity.startActivity(this, defaultLine, it) }
        }
    }


    @Subscribe
    fun selectProvince(event: SelectProvinceEvent) {
        if (bAutoPlay) {
            showProvince(event.columnId, event.fileCode)
        } else {
            // Without the location grant, MMKVExpireUtils.decode decides: true posts a permission
            // request event, false shows the province list without location.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (MMKVExpireUtils.decode(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    EventBus.getDefault().post(RequestLocationEvent(true, event.columnId, event.fileCode, REQUEST_CODE_LOCATION))
                } else {
                    showProvince(event.columnId, event.fileCode)
                }
            } else {
                showProvince(event.columnId, event.fileCode)
            }
        }
    }

    // Closes any open side panel before showing the province list on the right; the callback
    // reopens the column view for that file code.
    fun showProvince(columnId: Int, fileCode: String) {
        videoPlayer?.currentPlayer?.rightView?.popRight?.dismiss()
        ProvincePop(this, columnId, fileCode) {
            run {
                videoPlayer?.currentPlayer?.rightView?.showColumn(videoPlayer, fileCode)
            }
        }.setPopupGravity(Gravity.RIGHT)
            .showPopupWindow()
    }

    // Marks casting as started and fills the cast bar. Channels in the custom set show a fixed
    // custom label instead of the source URL.
    private fun showSourceInfo(str: String?) {
        inProjection = true
        ConstParams.getInstance().setInProjection(true)
        controlBar?.visibility = View.VISIBLE
        titleView?.text = tvModel?.name
        val myCustomTv = mmkv?.decodeStringSet(Const.MY_CUSTOM_TV, HashSet<String>())
        val text = if (myCustomTv != null && tvModel != null && myCustomTv.contains(tvModel?.televisionId.toString())) {
            "自定义"
        } else {
            "来源:$str"
        }
        dlnaFromText?.text = text
    }


    //反馈成功事件
    @Subscribe
    fun playerFeedbackEvent(event: PlayerFeedBackEvent) {
        //上报接口
        presenter?.feedback(tvModel?.televisionId.toString(), event.type)
        // The variable is declared before the dialog is built so that both button lambdas can
        // dismiss it.
        var weChatHintyDialog: CommonHintDialog? = null
        weChatHintyDialog = CommonHintDialog(this,
            "提示",
            "即将进入微信,是否同意进入?",
            "拒绝",
            "同意",
            View.OnClickListener {
                weChatHintyDialog?.dismiss()
            }
        ) {
            weChatHintyDialog?.dismiss()
            Const.jumpWeChat(this@LivePlayerActivity, "player")
        }
        weChatHintyDialog.show()
    }


    //热播推荐
    @Subscribe
    fun rcmEvent(event: RcmPlayerEvent) {
        with(event.hotBean) {
            // Plays the recommended channel through the same lookup as a new intent.
            playChannel(columnId, classificationName, fileCode, televisionCode)
        }
    }

    //热播推荐失效了,请求最新接口
    @Subscribe
    fun loseEfficacyEvent(event: LoseEfficacyEvent) {
        // The presenter's answer arrives in loseEfficacyAction.
        presenter?.getLoseEfficacyAction(event.televisionId)
    }


    //加载最新的热播推荐
    @Subscribe
    fun loadRcmEvent(event: LoadRcmEvent) {
        val liveRcmHot = mmkv?.decodeParcelable(
            "live_rcm_hot", RcmHotListBean::class.java
        )
        val rcmList = liveRcmHot?.listBean
        // With no cache, the list is fetched with showRcm true, so hotData shows it when it
        // arrives.
        if (rcmList.isNullOrEmpty()) {
            //没有缓存数据 去请求一下最新的数据
            presenter?.getHotData(true)
            TVToast.show(this, "正在获取热播")
        } else {
            videoPlayer?.currentPlayer?.showRcmHot(rcmList)
        }
    }

    // Finds the channel and its list by item and area. For area channels without cached two-level
    // data, it fetches and returns, and levelList later refreshes. Otherwise it refreshes with the
    // channel's list position and item index.
    private fun playChannel(columnId: Int?, area: String?, item: String?, code: String?) {
        val tvModelT: TvModel?
        val tvList: List<TvModel>
        //没有分区的频道
        if (TextUtils.isEmpty(area)) {
            //从全部频道里面取出该频道
            tvModelT = ModelPares.getInstance().getTvByItemAndCode(this, item, code)
            tvList = ModelPares.getInstance().getTvListByItem(this, item)
        } else {
            //如果是有分区的频道
            tvModelT = ModelPares.getInstance()
                .getTvByItemAndAreaAndCode(this, item, code, area)
            // 从全部频道里面取出当前分区的频道列表
            tvList = ModelPares.getInstance().getTvListByArea(this, item, area)

            val mapBean = mmkv.decodeParcelable(
                Const.LIVE_TWO_LEVEL_DATA + item,
                TwoLevelListBean::class.java
            )
            val twoLevelList = mapBean?.twoLevelBeans
            if (twoLevelList == null) {
                //接口数据为空
                if (tvModelT!=null && columnId!=null)
                {
                TVToast.show(this, "正在获取数据,请稍后")
                presenter?.getLevelList(columnId, item, tvModelT, currentIndex, item)
                }
                return
            }

            //存储正在显示的分区的索引
            Utils.getClassificationIndex(mmkv, item, area).let {
                PreferencesUtil.getInstance().putInt("${item}currentAre", it)
            }

        }
        //获取当前播放的是哪个频道,已经列表里面的索引，以便切换上一个下一个
        if (tvModelT != null) {
            val position: Int = Utils.getPosition(tvList, tvModelT)
            var index = Utils.getItemIndex(mmkv, item)
            // True when the new channel is in the column already playing.
            val isUnFixedItem = (tvModel?.columnFileCode ?: "") == item
            refreshEvent(
                RefreshEvent(
                    tvModelT, item = "default",
                    position = position, index = index,
                    isUnFixedItem = isUnFixedItem
                )
            )
        } else {

            com.commonlib.utils.TVToast.show(this, "当前频道无法播放，请稍后重试！")
        }

    }

    //投屏
    @Subscribe
    fun dlnaEvent(event: DLNAEvent) {
        // Casting leaves fullscreen first. Without a cast player, the service is started, and the
        // device dialog appears from its onConnected callback.
        if (orientationUtils?.getIsLand() == 1) {
            videoPlayer?.onBackFullscreen()
        }

        if (DLNAManager.getDlnaPlayer() == null || isFinishing) {
            initDLNAService(event.url)
        } else {
            dlnaDialog.setOriginUrl(event.url)
            dlnaDialog.show(supportFragmentManager, "")
        }
    }

    // Starts the cast service. On connect, unless the activity is finishing, it installs a cast
    // player, reports the connection and shows the device dialog with the given URL.
    fun initDLNAService(url: String) {
        DLNAManager.setIsDebugMode(false)
        val dlnaStateCallback: DLNAStateCallback = object : DLNAStateCallback {
            override fun onConnected(mUpnpService: AndroidUpnpService) {
                if (!isFinishing) {
                    DLNAManager.setDlnaPlayer(
                        DLNAPlayer(
                            mUpnpService,
                            TvMainApplication.APPLICTION,
                            true
                        )
                    )
                    TD.report(this@LivePlayerActivity, "投屏服务", "连接成功", getClassName())
                    dlnaDialog.setOriginUrl(url)
                    dlnaDialog.show(supportFragmentManager, "")
                }
            }

            override fun onDisconnected() {
                TD.report(this@LivePlayerActivity, "投屏服务", "连接断开", getClassName())
            }
        }

        DLNAManager.init(TvMainApplication.APPLICTION, dlnaStateCallback)
    }

    @Subscribe
    fun moreEvent(event: PlayerMoreEvent) {
            if (!isFinishing) {
                moreDialog.show(supportFragmentManager, "")
            }
    }

    @Subscribe
    fun timedCloseEvent(event: TimedCloseEvent) {
        val mContext = this@LivePlayerActivity
        // Without overlay permission, a dialog offers to open the settings. With permission, the
        // "showTimeClosure" preference is reset and the timer screen opens.
        if (!PermissionUtils.checkFloatPermission(mContext)) {
            floatPermissionDialog = CommonHintDialog(
                mContext,
                "提示",
                "为了定时关闭时间结束时提示您，需要开启悬浮窗权限",
                "取消",
                "去开启",
                View.OnClickListener {
                    floatPermissionDialog?.dismiss()

                },
                View.OnClickListener {
                    floatPermissionDialog?.dismiss()
                    // 开启悬浮窗权限
                    PermissionUtils.openFloatPermission(this)
                })
            floatPermissionDialog?.show()
        } else {
            PreferencesUtil.getInstance().putBoolean("showTimeClosure", false)
            val intent = Intent(mContext, TimeClosureActivity::class.java)
            startActivity(intent)
        }
    }

    // SHOW pauses a started stream unless an ad was already closed. CLOSE restarts the engines and
    // then resumes a started stream or starts the pending one.
    @Subscribe
    fun patchEvent(event: PatchEvent) {
        adState = event.state
        when (event.state) {
            AdState.SHOW ->
                if (!adClosed2) {
                    adShowing = true
                    if (hasPlayed) {
                        videoPlayer?.currentPlayer?.onVideoPause()
                    }
                }
            AdState.CLOSE -> {
                adShowing = false
                adClosed2 = true
                TvBusManager.reStart()
                TvBusManager.tvjBinder?.restart()
                TvBusManager.yunBinder?.restart()
                if (hasPlayed) {
                    videoPlayer?.currentPlayer?.onVideoResume()
                } else if (videoPlayer?.currentPlayer?.playUrl?.startsWith("http://127.0.0.1") == true) {
                    if ("" != TvBusManager.getUrl()) {
                        videoPlayer?.currentPlayer?.play()
                    }
                } else if (videoPlayer?.currentPlayer?.playUrl?.startsWith("error") != true) {
                    videoPlayer?.currentPlayer?.play()
                }
            }
            else -> {
            }
        }
    }

    // Central load step: keeps the current model when the event has none, writes line, indices and
    // position into ConstParams, notifies the lists, then fetches applet info or a server source,
    // or plays the line URL directly. Nothing runs while the activity is finishing.
    @Subscribe
    fun refreshEvent(refreshEvent: RefreshEvent) {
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
            // Cycles the tip index. For example, a stored 7 with 7 tips wraps to 0, and 1 is
            // stored for the next load.
            val tipIndex = MMKVUtils.decodeInt("playerTipIndex") ?: 0
            val numberTip = if (tipIndex >= tips.size) 0 else tipIndex
            val tip = tips[numberTip]
            videoPlayer?.setTip(tip)
            MMKVUtils.encode("playerTipIndex", numberTip + 1)

            // An identity check: the same model object means only the line or mode changed. A new
            // channel sends the line request, reports the old channel, resets the watch counter
            // and saved position, and returns to the channels tab unless in playback.
            if (tvModel !== this.tvModel) {
                if (tvModel.sourceCodes != null) {
                    presenter?.getSourceList((tvModel.televisionId).toString())
                }
                copyRightEnable = true
                reportData(this.tvModel)
                playbackPosition = 0L

                if (playMode != "playback") {
                    if (viewPager?.currentItem != 0) {
                        viewPager?.currentItem = 0
                    }
                }
                ConstParams.getInstance().currentPosition = 0L // reset play position
            }
            val lineSourceList = TvUtils.getLiveSourceList(tvModel)

            if (lineSourceList.isNotEmpty()) {
                val size = lineSourceList.size

                val currentLine =
                    if ((refreshEvent.currentLine in 0 until size)) refreshEvent.currentLine else 0

                // Any player type other than "playback" becomes "vod" for televisionType 2, and
                // "default" otherwise.
                if (!refreshEvent.playerType.isNullOrEmpty()) {
                    playMode = if (refreshEvent.playerType != "playback") {
                        if (tvModel.televisionType == 2) "vod" else "default"
                    } else {
                        "playback"
                    }
                    ConstParams.getInstance().playerType = playMode
                }

                ConstParams.getInstance().tvModel = tvModel
                // A different column or area tells the lists to switch; the same list with slide
                // set tells them to move to the channel.
                if (tvModel.columnFileCode != this.tvModel?.columnFileCode ||
                    tvModel.classificationName != this.tvModel?.classificationName
                ) {
                    EventBus.getDefault().post(ToggleListEvent(tvModel.columnFileCode))
                } else if (refreshEvent.slide) {
                    EventBus.getDefault().post(SwitchChannelEvent(tvModel))
                }

                this.tvModel = tvModel
                ConstParams.getInstance().setTitle(this.tvModel?.name ?: "")

                // Negative event fields mean keep the value already stored in ConstParams.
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
                            stopPlayback()
                            startPlayback(lineSourceList[currentLine].url ?: "")
                        }
                    }
                    tvModel.modifyTime = System.currentTimeMillis()
                    val currentItemIndex = ConstParams.getInstance().currentItemIndex
                    val currentTvIndex = ConstParams.getInstance().currentTvIndex
                    UserMsgUtils.getInstance().saveLastPlay(this.tvModel, currentItemIndex, currentTvIndex)
                } else {
                    TVToast.show(this, "未检测到网络连接，请检查您的网络后重试！")
                }
                EventBus.getDefault().post(PlayLineEvent())
                EventBus.getDefault().post(PlayLineIndexEvent())
                // 当前是默认频道加载(非用户切换)，将seekPosition赋值给player
                if (seekPosition > 0L) {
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
            // The feedback is tied to the current server source id; without a source, only a toast
            // appears.
            presenter?.feedbackCommit(liveSource.id, feedbackEvent.classifyInfo?.content ?: "")
        } else {
            // 处理 liveSource 为 null 的情况
            TVToast.show(this, "当前线路无法提交反馈信息，请稍后重试！")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun networkChangeEvent(networkChangeEvent: NetworkChangeEvent) {
        // Acts only when "notifyWifi" is off and nothing is being cast. Wi-Fi resumes playback,
        // and other networks let the player decide whether to pause.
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

    // The banner is hidden and cleared when its slot is closed. Otherwise it is rebuilt, with the
    // old list destroyed first so that two lists never fill the container.
    private fun initTopBannerAd() {
        if (!TogetherAdControl.isOpen("playerTopBannerAdv")) {
            bannerLayout?.visibility = View.GONE
            adContainer?.removeAllViews()
            return
        }
        // Uses the shorter screen side so that the size is the same in either orientation; for
        // example, 1080 gives a height of 1080 / 6.4 = 168 px.
        val w = min(
            ScreenUtil.getScreenRealWidth(this@LivePlayerActivity),
            ScreenUtil.getScreenRealHeight(this@LivePlayerActivity)
        )
        CustomProvider.Banner.setAdSize(w, (w / 6.4f).toInt())
        adContainer?.removeAllViews()
        adContainer?.let {
            bannerAd?.destroyAllHybridList()
            bannerAd = AdHelperHybridBannerList(
                this@LivePlayerActivity, "playerTopBannerAdv",
                TogetherAdControl.getRatio("playerTopBannerAdv"), it, 1
            )
            val screenWidthDp = UIUtils.getScreenWidthDp(this)
            // The express view size is set 72 dp high across the full screen width in dp, and in
            // pixels for the banner provider.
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

                override fun onAdClosed(providerType: String, adObject: Any?) {
                    adContainer?.removeAllViews()
                    adClosed = true
                }
            })
        }
    }

    // Creates the dialog once and reuses it. It is shown and filled only when not already visible,
    // so a second call while it is open is ignored.
    private fun showCopyRightDialog(actionBeans: ArrayList<ActionBean>, content: String) {
        if (copyRightDialog == null) {
            copyRightDialog = CopyRightDialog(this, getClassName())
        }
        if (!isFinishing && copyRightDialog?.isShowing == false) {//copyRightDialog不为null且当前不可见
            copyRightDialog?.show()
            copyRightDialog?.update(content, actionBeans)
        }
    }

    // Stops all three stream engines; every new source goes through here before its URL starts.
    private fun stopPlayback() {
        TvBusManager.stop()
        TvBusManager.tvjBinder?.stop()
        TvBusManager.yunBinder?.stop()
    }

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
        req.transaction = System.currentTimeMillis().toString()
        req.message = msg
        // Status 0 sends to a chat and any other value to the timeline. The request is sent only
        // when the app is installed; otherwise a toast appears.
        if (status == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline
        }

        TvMainApplication.getWxApi().run {
            if (this.isWXAppInstalled) {
                this.sendReq(req)
            } else {
                if (!this@LivePlayerActivity.isFinishing) {
                    TVToast.show(this@LivePlayerActivity, "您尚未安装微信客户端")
                }
            }
        }

    }

    // Only a change of screen size resizes the container, and only outside fullscreen. The player
    // handles rotation only after a prepare and while not paused.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val diff = configuration?.updateFrom(newConfig) ?: 0
        if ((diff and ActivityInfo.CONFIG_SCREEN_SIZE) != 0) {
            if (videoPlayer?.isIfCurrentIsFullscreen == false) {
                adjustPlayerHeight()
            }
        }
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
        // Uses the shorter side so that the result does not depend on orientation; for example,
        // 1080 by 2340 gives 1080 * 9 / 16 = 607.
        layoutParams?.height = Math.min(screenWidth, screenHeight) * 9 / 16
        contentLayout2?.layoutParams = layoutParams
    }

    // A return from an ad click closes the ad and resets the state, then returns before the normal
    // resume. Otherwise the engines restart, the floating window closes, and playback resumes
    // unless an ad or a cast is active.
    override fun onResume() {
        super.onResume()
        bannerAd?.resumeNativeAd()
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
        flagPlay = false
        if (ConstParams.getInstance().isSmallWindowPlay) {
            StandOutWindow.close(this, FloatPlayerView::class.java, 0)
            ConstParams.getInstance().setSmallWindowPlay(false)
        }
        if (!adv && !projection) {
            if (playOnResume && videoPlayer?.currentPlayer?.isListenIng != true) {
                videoPlayer?.currentPlayer?.play()
            } else {
                videoPlayer?.currentPlayer?.onVideoResume(false)
            }
        }
        playOnResume = false
        isPause = false
        getNetSpeed().start()
        EventBus.getDefault().post(StopMediaEvent())
        EventBus.getDefault().post(StopFloatEvent())

    }

    override fun onPause() {
        super.onPause()
        bannerAd?.pauseNativeAd()
        // While the floating player is requested, or audio-only listening is on, the engines keep
        // running.
        if (!flagPlay) {
            //不在音频模式时暂停播放服务
            if (videoPlayer?.currentPlayer?.isListenIng != true) {
                TvBusManager.pause()
                TvBusManager.tvjBinder?.pause()
                TvBusManager.yunBinder?.pause()
            }
        }
        if (videoPlayer?.currentPlayer?.isListenIng != true)
            videoPlayer?.currentPlayer?.onVideoPause()
        isPause = true
        getNetSpeed().stop()
    }

    override fun onStop() {
        super.onStop()
        // Resets ad view sizes so that other screens build their native ads at their own sizes.
        GdtProvider.NativeExpress.setAdSize(-1, -2);
        CsjProvider.NativeExpress.setExpressViewAcceptedSize(0f, 0f);
    }

    // Order matters: the last watch span is stored before EndWatchEvent and exit feedback are
    // posted. Engines stop only when the floating player was not requested, and EventBus
    // unregisters last among the subscriptions.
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
        reportData(tvModel)

        EventBus.getDefault().postSticky(EndWatchEvent())
        checkExitFeedback()
        locationClient?.unRegisterLocationListener(locationListener)
        locationClient?.stop()
        advLayout?.removeAllViews()
        AdHelperBanner.destroy()
        interAd?.destroy()
        bannerAd?.destroyAllHybridList()
        handler?.removeCallbacksAndMessages(null)
        ShowListenUtils.getInstace().stopListen(this@LivePlayerActivity)
        unregisterReceiver(batteryReceiver)
        unregisterReceiver(dateReceiver)
        networkReceiver?.run { unregisterReceiver(this) }
        connectionMonitor?.run {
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
        super.onDestroy()
    }

    /**
     * 收集一些备用数据统计，用于统计分析
     *
     */
    fun reportData(tvModel: TvModel?) {
        // Stores a record only when the counted seconds exceed "reportDelay" (15 by default), and
        // moves the span start to now in every case. Playback mode is type 2, and every other mode
        // is type 1.
        if (tvModel == null) return
        val end = System.currentTimeMillis()
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val startTime: String = format.format(Date(start))
        val endTime: String = format.format(Date(end))
        val minTime = PreferencesUtil.getInstance().getInt("reportDelay", 15)
        start = end
        LogUtil.i(
            "当前频道播放时长：timePerViewer=" + timePerViewer + ";startTime=" +
                    startTime + ";endTime=" + endTime + ";minTime=" + minTime
        )


        // For example, 16 counted seconds against 15 is stored, while exactly 15 is dropped.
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
        // Wi-Fi is checked before mobile; with neither, the type is "noNetWork".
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
        val watchDuration = duration.toInt()
        val province = PreferencesUtil.getInstance().getString("local_province")
        val city = PreferencesUtil.getInstance().getString("local_city")
        val statisticsNo = AppVersionUtil.getStatisticsNo(this)
        val aaid = PreferencesUtil.getInstance().getString("aaid")
        val reportAaid = PreferencesUtil.getInstance().getString("aaid")
        val oaid = PreferencesUtil.getInstance().getString("oaid")
        val brand = Build.BRAND
        val deviceModel = Build.MODEL
        val release = Build.VERSION.RELEASE
        val networkOperatorName = SystemUtil.getNetworkOperatorName(this)
        // The signature is an MD5 of the version code, the device id and the report key, in that
        // order.
        val sign = Md5Utils.getMD5String("$versionCode$androidId${Const.REPORT_KEY}")
        return LiveWatchBean(
            0, aaid, androidId, type, classificationId, columnId, brand, androidId,
            watchDuration, endTime, networkOperatorName, networkType, oaid, 1, 1, sign,
            startTime, statisticsNo, deviceModel, release, televisionId, "android",
            reportAaid, versionCode, province, city
        )
    }

    // Whether or not it finishes here, the key is still passed to super.onKeyDown, so the default
    // back handling also runs.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            when (canReport) {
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

    /**
     * 版权提示
     */
    fun showCopyRightTip(back: () -> Unit): Boolean {
        val isShowCopyRightTip = PreferencesUtil.getInstance().getBoolean("copyrightTip", false)
        return if ((blockedTelevisionIds?.contains(tvModel?.televisionId.toString()) == true || liveSource?.shieldStatus != 1 || !isShowCopyRightTip || playMode != "default").not()) {

            TD.report(this, "特别推荐弹窗", "显示", getClassName())
            copyRightTipPop = CopyRightTipPop(this, getClassName(), back) {
                resultLauncher.launch(
                    Intent(
                        this@LivePlayerActivity,
                        CustomFromNetActivity::class.java
                    )
                )
            }
            copyRightTipPop?.setPopupGravity(Gravity.CENTER)?.setOutSideDismiss(false)
                ?.setBackPressEnable(false)?.showPopupWindow()
            true
        } else {
            false
        }
    }

    /**
     * 直播源
     */
    override fun liveSource(liveSource: String?, televisionSourceUrl: String) {
        cinephileBean = null
        if (liveSource.isNullOrEmpty().not()) {
            val descryLiveSource = AESUtils.decrypt(liveSource, "AES_KEY_PLACEHOLDER")
            this.liveSource = Gson().fromJson(descryLiveSource, LiveSourceBean::class.java)
            tvModel?.takeIf {
                Utils.isYsOrWs(it.columnFileCode)
            }?.let {
                TD.reportChannelClick(
                    this, it.columnName, "${it.name}-接口观看"
                )
            }
            stopPlayback()
            val isListed = blockedTelevisionIds?.contains(
                this.liveSource?.televisionId.toString()
            ) ?: false
            // Any shieldStatus other than 0 blocks the channel unless its id is in the custom set.
            // The block message comes from the presenter's action reply.
            if (this.liveSource?.shieldStatus != 0 && !isListed) {
                firstPlay = false
                tvModel?.let {
                    titleView?.text = it.name
                }
                dlnaFromText?.text = "版权节目无法播放，换个更精彩的吧"
                this.liveSource?.televisionId?.let { it1 ->
                    presenter?.getAction(it1,
                        "版权节目无法播放，换个更精彩的吧"
                    )
                }
            } else {
                this.liveSource?.url?.let { startPlayback(it) }
            }
        } else {
            tvModel?.takeIf {
                Utils.isYsOrWs(it.columnFileCode)
            }?.let {
                TD.reportChannelClick(
                    this, it.columnName, "${it.name}-本地观看"
                )
            }
            this.liveSource = null
            // 本地版权处理
            val tvCode = tvModel?.code ?: ""
            val copyRightBean: CopyRightBean? =
                mmkv.decodeParcelable("copyright_${tvCode}", CopyRightBean::class.java)
            copyRightBean?.let {
                val timestamp = System.currentTimeMillis() / 1000
                if (tvCode == it.code) {
                    if ((this.liveSource?.whitelistStatus != 1) &&
                        ((it.startTime < timestamp) && (it.endTime > timestamp))
                    ) {
                        videoPlayer?.currentPlayer?.copyright(it.content)
                        return
                    }
                    if (timestamp > it.endTime) {
                        mmkv.remove("copyright_${tvCode}")
                    }
                }
            }
            // 版权节目单
            val blackList = getLocalBlackList()
            val localBlackList = blackList?.dataList?.filter {
                it.televisionId == tvModel?.televisionId
            }
            val nowTimestamp = System.currentTimeMillis()
            val localBlackItem = localBlackList?.firstOrNull {
                it.startTime <= nowTimestamp && it.endTime >= nowTimestamp
            }

            if (localBlackItem != null) {
                tvModel?.let {
                    titleView?.text = it.name
                }
                dlnaFromText?.text = "版权节目无法播放，换个更精彩的吧"
                videoPlayer?.currentPlayer?.copyright("版权节目无法播放，换个更精彩的吧")
            } else {
                val url = AESUtils.decrypt(televisionSourceUrl, "AES_KEY_PLACEHOLDER")
                startPlayback(url)
            }
        }
        // With lazy ads on, the interstitial is tried only when neither interstitial has been
        // displayed yet; otherwise the patch ad runs. With lazy ads off, the patch ad always runs.
        if (adEnabled) {
            if (PreferencesUtil.getInstance().getBoolean("load_ad_lazy", false)) {
                val isShowLiveInter =
                    PreferencesUtil.getInstance().getBoolean("live_inter_displayed", false)
                val isShowMainInter =
                    PreferencesUtil.getInstance().getBoolean("main_inter_displayed", false)
                if (isShowLiveInter || isShowMainInter) {
                    showPatchAd()
                } else {
                    showInter()
                }
            } else {
                showPatchAd()
            }
        }
    }

    override fun cinephileInfo(cinephileBean: CinephileBean?) {
        //影院
        this.cinephileBean = cinephileBean
        stopPlayback()
        // A pay URL is played as a parsed result through message 8; an empty one moves to the next
        // line through message 9.
        val playUrl = cinephileBean?.payUrl
        if (playUrl.isNullOrEmpty().not()) {
            val pareser = PareserBean()
            pareser.playUrl = playUrl
            handler?.obtainMessage(8, pareser)?.sendToTarget()
        } else {
            handler?.obtainMessage(9)?.sendToTarget()
        }
        if (adEnabled) {
            if (PreferencesUtil.getInstance().getBoolean("load_ad_lazy", false)) {
                val isShowLiveInter =
                    PreferencesUtil.getInstance().getBoolean("live_inter_displayed", false)
                val isShowMainInter =
                    PreferencesUtil.getInstance().getBoolean("main_inter_displayed", false)
                if (isShowLiveInter || isShowMainInter) {
                    showPatchAd()
                } else {
                    showInter()
                }
            } else {
                showPatchAd()
            }
        }
    }

    fun showInter() {
        // 按横竖屏选择插屏广告位
        val interName = if (videoPlayer?.currentPlayer?.isIfCurrentIsFullscreen == true) {
            "liveInsertLandscapeAdv"
        } else {
            "liveInsertPortraitAdv"
        }

        val isShowInter =
            PreferencesUtil.getInstance().getBoolean("live_inter_displayed", false)
        // A closed slot, or an interstitial already displayed, is treated as a closed ad, so the
        // pending stream starts.
        if (TogetherAdControl.isOpen(interName).not()) {
            patchEvent(PatchEvent(AdState.CLOSE))
            return
        } else if (isShowInter) {
            patchEvent(PatchEvent(AdState.CLOSE))
            return
        }


        interAd =
            AdHelperInter(this, interName, TogetherAdControl.getRatio(interName), object : InterListener {
                override fun onAdStartRequest(adKey: String) {
                    TogetherData.reportAdStartRequest(
                        this@LivePlayerActivity, adPosition, adKey
                    )
                    patchEvent(PatchEvent(AdState.LOADING))
                }

                override fun onAdFailedAll(adKey: String?) {
                    interAd = null
                    patchEvent(PatchEvent(AdState.CLOSE))
                }

                override fun onAdFailed(adKey: String, msg: String?) {
                    TogetherData.reportAdFailed(this@LivePlayerActivity, adPosition, adKey)
                }

                // Exposure marks the interstitial as displayed, clears firstPlay so no patch ad
                // follows, and pauses playback through a SHOW event.
                override fun onAdExpose(adKey: String) {
                    TogetherData.reportExposure(this@LivePlayerActivity, getClassName(), adPosition)
                    TogetherData.reportAdExposure(this@LivePlayerActivity, adPosition, adKey)
                    PreferencesUtil.getInstance().putBoolean("live_inter_displayed", true)
                    firstPlay = false
                    patchEvent(PatchEvent(AdState.SHOW))
                }

                override fun onAdClose(adKey: String) {
                    interAd?.destroy()
                    patchEvent(PatchEvent(AdState.CLOSE))
                }

                override fun onAdClicked(adKey: String) {
                    TogetherData.reportClick(this@LivePlayerActivity, getClassName(), adPosition)
                    TogetherData.reportAdClick(this@LivePlayerActivity, adPosition, adKey)
                }

            })
        interAd?.load()
    }

    fun showPatchAd() {
        if (firstPlay) {
            firstPlay = false
            tvModel?.takeIf {
                it.subtitle != "维护中"
            }?.let {
                // The patch ad lasts "videoPreAdv_duration" seconds, 7 by default, and any value
                // of zero or below becomes 7. Channels under maintenance get no patch ad.
                var duration = mmkv.decodeInt("videoPreAdv_duration", 7).toLong()
                duration = if (duration <= 0L) 7L else duration
                videoPlayer?.patchAd(duration, mmkv)
            }
        }
    }

    /**
     * 操作说明
     * @param actionbeans ArrayList<ActionBean>?
     * @param content String
     */
    override fun action(actionbeans: ArrayList<ActionBean>?, content: String) {
        videoPlayer?.currentPlayer?.copyright(content)
        actionbeans?.takeIf {
            it.size > 0
        }?.let {
            showCopyRightDialog(it, content)
        }
    }

    /**
     * 失效自动跳转
     * @param actionbeans ArrayList<ActionBean>?
     */
    override fun loseEfficacyAction(actionbeans: ArrayList<ActionBean>?) {
        // Opens the first action's link; an empty or null list does nothing.
        if (actionbeans?.isNotEmpty() == true) {
            val url = actionbeans[0].jumpUrl
            CommonData.router(this, url)
            TD.report(this, "按钮点击2", "失效自动跳转", getClassName())
        }
    }

    override fun levelList(
        item: String?, listData: ArrayList<TwoLevelBean>?, tvModel: TvModel, are: Int, fileCode: String
    ) {
        listData?.let {
            val bean = TwoLevelListBean(it)
            mmkv.encode(Const.LIVE_TWO_LEVEL_DATA + item, bean)
            tvModel.classificationName?.let {
                val currentAre = Utils.getClassificationIndex(mmkv, fileCode, it)
                PreferencesUtil.getInstance().putInt(fileCode + "currentAre", currentAre)
            }
            val itemIndex = Utils.getItemIndex(mmkv, fileCode)
            val areEqual = (this.tvModel?.columnFileCode ?: "") == fileCode
            refreshEvent(RefreshEvent(tvModel, 0, are, itemIndex, areEqual = areEqual))
        } ?: run {
            TVToast.show(this, "当前频道无法播放，请稍后重试！")
        }
    }

    override fun hotData(dataList: ArrayList<RcmHotBean>?, showRcm: Boolean) {
        dataList?.let { it ->
            mmkv.encode("live_rcm_hot", RcmHotListBean(it))
        }
        if (showRcm) {
            videoPlayer?.currentPlayer?.showRcmHot(dataList)
        }
    }

    private fun isWithinCycle(start: Long, now: Long, cycleMinutes: Int): Boolean {
        // Compares whole elapsed minutes. For example, a cycle of 1440 with 1439.9 minutes elapsed
        // gives 1439 and counts as inside; a start of 0 is always outside.
        return cycleMinutes >= ((now - start) / 60000)
    }

    /**
     * 上报数据
     */
    override fun reportBatchWatchData(dataObject: DataObject<Any>?) {
        // Rows are deleted only when the server returns status 1, so a failed send is retried at
        // the next 300-second mark.
        if (dataObject?.status == 1) {
            getWatchDb().deleteAll()
        }
    }

    override fun sourceList(televisionId: String, lineBeans: ArrayList<TvLineBean>?) {
        if (lineBeans?.isNotEmpty() == true) {
            // Caches the lines per channel and tells the line list. An empty or null list changes
            // nothing.
            MMKVUtils.encode("liveLineSource_$televisionId", TvLineListBean(lineBeans))
            EventBus.getDefault().post(TvLineEvent(televisionId, TvLineListBean(lineBeans)))
        }
    }

    override fun feedback(message: String?) {
    }

    override fun commitView(status: Int) {
        // Shows a success or error dialog and dismisses it one second later on the main thread,
        // unless it is already gone.
        val feedbackDialog = if (status == 1) {
            FeedbackDialog(this, "success").apply {
                if (!isFinishing && !isShowing) {
                    show()
                }
            }
        } else {
            FeedbackDialog(this, "error").apply {
                if (!isFinishing && !isShowing) {
                    show()
                }
            }
        }
        Flowable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (!isFinishing && feedbackDialog.isShowing) {
                feedbackDialog.dismiss()
            }
        }
    }

    /**
     * 退出弹窗检查
     */
    private fun checkExitFeedback() {
        // playTime is in minutes, or in seconds when "debug_con" is set. For example, 950 counted
        // seconds gives 15 minutes.
        val isDebug = mmkv?.decodeBool("debug_con", false)
        val playTime = if (isDebug == true) batchSeconds else batchSeconds / 60//获取本次播放了多少分钟
        LogUtil.i("本次播放时长:" + playTime + "分钟")
        val exitFlag = PreferencesUtil.getInstance().getInt("exitFlag", 0)
        if (exitFlag == 1) {
            val currentTime = System.currentTimeMillis()
            var loseNum = PreferencesUtil.getInstance().getInt("loseNum", 5)//失败次数
            val localLoseNum = PreferencesUtil.getInstance().getInt("local_loseNum", 0)
            val feedbackCycle = PreferencesUtil.getInstance().getInt("feedback_cycle", 1440)
            val feedbackCycleStartTime =
                PreferencesUtil.getInstance().getLong("feedback_cycle_startTime", 0)
            val feedbackLocalPromoteTimes =
                PreferencesUtil.getInstance().getInt("feedback_local_promoteTimes", 0)
            // After enough failures, type 3 is posted when the failure cycle has ended, or when
            // fewer than the allowed prompts have been shown within it. Each prompt restarts the
            // cycle.
            if (localLoseNum >= loseNum) {//达到失败次数
                val flag = isWithinCycle(feedbackCycleStartTime, currentTime, feedbackCycle)
                if (!flag) {//超周期 弹窗 次数重置为1 更新周期开始时间
                    PreferencesUtil.getInstance().putLong("feedback_cycle_startTime", currentTime)
                    PreferencesUtil.getInstance().putInt("feedback_local_promoteTimes", 1)
                    EventBus.getDefault().post(ExitPlayerEvent(3, playTime, 0))
                    return
                } else {
                    if (feedbackLocalPromoteTimes < PreferencesUtil.getInstance()
                            .getInt("feedback_promoteTimes", 1)
                    ) {//未达到最大次数 弹窗
                        PreferencesUtil.getInstance().putLong("feedback_cycle_startTime", currentTime)
                        PreferencesUtil.getInstance()
                            .putInt("feedback_local_promoteTimes", feedbackLocalPromoteTimes + 1)
                        EventBus.getDefault().post(ExitPlayerEvent(3, playTime, 0))
                        return
                    }
                }
            }
            val otherCycle = PreferencesUtil.getInstance().getInt("other_cycle", 10080) //其他周期
            val minWatchTime = PreferencesUtil.getInstance().getInt("timeLength", 15) //时长判断
            val promoteType = PreferencesUtil.getInstance().getInt("promoteType", 1) //推广类型
            val isRand = PreferencesUtil.getInstance().getInt("isRand", 1)
            val otherCycleStartTime =
                PreferencesUtil.getInstance().getLong("other_cycle_startTime", 0)
            val localPromoteTimes =
                PreferencesUtil.getInstance().getInt("other_local_promoteTimes", 0) // 记录本地的弹窗次数
            // Within the other cycle, a prompt is posted only below the maximum count. After the
            // cycle, a prompt restarts the count at 1. Either case needs the minimum watch time.
            val flag = isWithinCycle(otherCycleStartTime, currentTime, otherCycle)
            if (flag) {
                if (localPromoteTimes < PreferencesUtil.getInstance().getInt("other_promoteTimes", 1)) {
                    //未达到最大次数
                    if (playTime >= minWatchTime) {
                        var type = promoteType
                        if (isRand == 1) {
                            // With random types on, the type is 1 or 2 with equal chance instead
                            // of promoteType.
                            type = Random().nextInt(2) + 1
                        }
                        PreferencesUtil.getInstance().putLong("other_cycle_startTime", currentTime)
                        PreferencesUtil.getInstance()
                            .putInt("other_local_promoteTimes", localPromoteTimes + 1)
                        EventBus.getDefault().post(ExitPlayerEvent(type, playTime, 0))
                    }
                }
            } else {
                if (playTime >= minWatchTime) {
                    var type = promoteType
                    if (isRand == 1) {
                        type = Random().nextInt(2) + 1
                    }
                    PreferencesUtil.getInstance().putLong("other_cycle_startTime", currentTime)
                    PreferencesUtil.getInstance().putInt("other_local_promoteTimes", 1)
                    EventBus.getDefault().post(ExitPlayerEvent(type, playTime, 0))
                }
            }
        }
    }

    // The fixed page label passed to every report and to the dialogs and pops built here.
    override fun getClassName(): String {
        return "频道播放页"
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            REQUEST_CODE_LOCATION -> {
                getPermissionTipPop().dismiss()
                adLoaded = false
                if (!autoPlay) {
                    // Only outside location mode: a denial is recorded through MMKVExpireUtils,
                    // and a grant starts location.
                    if (permissions.isNotEmpty() && grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        MMKVExpireUtils.encode(permissions[0])
                    }
                    if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        startLocation()
                    }
                }
            }
            1026 -> {
                if (permissions.isNotEmpty() && grantResults.isNotEmpty()) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        MMKVExpireUtils.encode(permissions[0])
                    }
                    TD.reportPhonePermission(this, grantResults[0])
                }
                if (permissions.isNotEmpty()) {
                    // Request code 1026 records a denial and reports the grant result, then hands
                    // the first permission to the player's share action whether or not it was
                    // granted.
                    videoPlayer?.currentPlayer?.share(permissions[0])
                }
            }
            else -> {
                moreDialog!!.permissions(requestCode, permissions, grantResults)
            }
        }
    }

    // Holds the activity weakly and drops messages once it is gone or finishing. 10 is the parser
    // timeout, 9 a failed source, 11 a page to parse, and 8 a ready URL.
    private class LiveHandler(activity: LivePlayerActivity) : Handler() {
        private val activityRef: WeakReference<LivePlayerActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            val activity = activityRef.get()
            if (activity != null && !activity.isFinishing) {
                when (msg.what) {
                    10 -> {
                        activity.autoSwitchingLine = true
                        var i = ConstParams.getInstance().currentLine + 1
                        i = if (i >= TvUtils.getLiveSourceList(activity.tvModel).size) 0 else i
                        activity.refreshEvent(
                            RefreshEvent(
                                click = false,
                                currentLine = i
                            )
                        )
                    }
                    9 -> {
                        // Custom multi-line streams have no line list, so a failure there is not
                        // retried.
                        if (activity.playMode != "customTvManyLine") {
                            var i = ConstParams.getInstance().currentLine + 1
                            i =
                                if (i >= TvUtils.getLiveSourceList(activity.tvModel).size) 0 else i
                            activity.refreshEvent(
                                RefreshEvent(
                                    click = false,
                                    currentLine = i
                                )
                            )
                        }
                    }

                    11 -> {
                        val parserBean = msg.obj as PareserBean
                        // The playUrl carries a JSON object with the page URL, user agent, match
                        // filter and timeout in milliseconds. optString returns an empty string
                        // for a missing key, and optLong returns 0.
                        val paserObj = JSONObject(parserBean.playUrl)
                        val url = paserObj.optString("url")
                        val ua =
                            if (paserObj.optString("ua") == null) "" else paserObj.optString("ua")
                        val filter =
                            if (paserObj.optString("filter") == null) "" else paserObj.optString("filter")
                        val timeOut = paserObj.optLong("timeOut")
                        activity.startWebParser(url, ua, filter, timeOut, parserBean.headers)
                    }

                    8 -> {
                        val parserBean = msg.obj as PareserBean
                        val isCustomTvManyLine =
                            activity.playMode == "customTvManyLine"
                        if (isCustomTvManyLine) {
                            val title = ConstParams.getInstance().title
                            activity.videoPlayer?.currentPlayer?.setUp(
                                parserBean.playUrl,
                                false,
                                null,
                                title
                            )
                            activity.videoPlayer?.currentPlayer?.setChannelSource("自定义")
                            activity.videoPlayer?.currentPlayer?.update()
                            activity.videoPlayer?.currentPlayer?.play()
                        } else {
                            // Releases the old stream and sets up the new URL with its headers.
                            // Playback and on-demand modes resume from the saved position when it
                            // is above zero.
                            activity.videoPlayer?.currentPlayer?.release()
                            activity.videoPlayer?.currentPlayer?.setUp(
                                parserBean.playUrl,
                                false,
                                null,
                                parserBean.headers,
                                activity.tvModel?.name
                            )
                            ConstParams.getInstance().title = activity.tvModel?.name
                            ConstParams.getInstance().headers = parserBean.headers
                            activity.videoPlayer?.currentPlayer?.setChannelSource(parserBean.playUrl)
                            activity.videoPlayer?.currentPlayer?.update()
                            //回放或点播时从记录的进度开始播放
                            val playerType = ConstParams.getInstance().playerType
                            val currentPosition = ConstParams.getInstance().currentPosition
                            val playTypeCondition =
                                playerType == "playback" || playerType == "vod"
                            if (playTypeCondition && currentPosition > 0) {
                                activity.videoPlayer?.currentPlayer?.setSeekOnStart(currentPosition)
                            }
                            activity.videoPlayer?.currentPlayer?.play()
                            // While casting, local playback is paused and the cast dialog gets the
                            // new URL instead.
                            if (activity.getInProjection()) {
                                GSYVideoManager.onPause()
                                activity.dlnaDialog!!.setPlayUrl(parserBean.playUrl)
                            }
                        }
                    }
                }
                // After any message the parse task is stopped, so a later result from it is not
                // handled.
                activity.urlParserService?.stopAsyncTask()
            }
        }
    }
}
