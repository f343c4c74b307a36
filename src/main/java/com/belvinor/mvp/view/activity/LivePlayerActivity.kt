package com.belvinor.mvp.view.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewpager.widget.ViewPager
import com.androidquery.util.AQUtility
import com.baidu.location.LocationClient
import com.commonlib.utils.LogUtil
import com.commonlib.utils.PreferencesUtil
import com.commonlib.utils.TVToast
import com.ifmvo.togetherad.core.helper.AdHelperInter
import com.igexin.sdk.PushManager
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.dravera.dlna.DLNAManager
import com.belvinor.R
import com.belvinor.ad.TogetherData
import com.belvinor.ad.hybrid.AdHelperHybridBannerList
import com.belvinor.constant.ConstParams
import com.belvinor.db.ahibernate.dao.impl.LiveWatchImpl
import com.belvinor.eventbus.AdState
import com.belvinor.eventbus.RefreshEvent
import com.belvinor.listener.LocationListener
import com.belvinor.mvp.adapter.LineAdapter
import com.belvinor.mvp.bean.CinephileBean
import com.belvinor.mvp.bean.LiveSourceBean
import com.belvinor.mvp.bean.TelevisionBlackListBean
import com.belvinor.mvp.bean.TvModel
import com.belvinor.mvp.contract.TVPlayerContract
import com.belvinor.mvp.presenter.TVPlayerPresenter
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.mvp.view.dialog.CommonHintDialog
import com.belvinor.mvp.view.dialog.CopyRightDialog
import com.belvinor.mvp.view.fragment.DLNADialogFragment
import com.belvinor.mvp.view.fragment.PlayerMoreDialogFragment
import com.belvinor.mvp.view.pop.CopyRightTipPop
import com.belvinor.mvp.view.pop.PermissionTipPop
import com.belvinor.receiver.ConnectionStateMonitor
import com.belvinor.receiver.NetworkChangeReceiver
import com.belvinor.service.PareserUrlService
import com.belvinor.utils.Md5Utils
import com.belvinor.utils.NetSpeed
import com.belvinor.videoplayer.LiveVideoPlayer
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.concurrent.TimeUnit
import net.lucode.hackware.magicindicator.MagicIndicator
import org.fourthline.cling.model.ModelUtil
import org.fourthline.cling.support.model.PositionInfo
import org.greenrobot.eventbus.EventBus

class LivePlayerActivity : TMBaseActivity(), TVPlayerContract.View {
    override fun layoutId(): Int {
        return R.layout.activity_live_video_player
    }

    // ===== видеоплеер =====
    private var videoPlayer: LiveVideoPlayer? = null          // Самописный видеоплеер
    private var tvModel: TvModel? = null                        // Текущая выбранная модель канала
    private var autoPlay = true
    private var playMode = "default"
    private var currentUrl = ""
    private var urlParserService: PareserUrlService? = null
    private var orientationUtils: OrientationUtils? = null
    private var fullScreen = false
    private var playCompleted = false                           // Пока true, время просмотра не считается
    private var floatRequested = false
    private var autoSwitchingLine = false
    private var permissionTipDisabled = false
    private val tipPop: PermissionTipPop by lazy { PermissionTipPop(this) }
    private var defaultLine = 3
    private var preferenceKey = "list_3"
    private var cinephileBean: CinephileBean? = null
    // DLNA проекция
    private var inProjection = false
    private var dlnaDialog = DLNADialogFragment(this, "", getClassName(), object : DLNADialogFragment.ProjectionListener {
        override fun onPlay(url: String) {
            AQUtility.post {
                // Local playback is paused before casting starts, so the stream does not play on
                // both devices.
                GSYVideoManager.onPause()
                val playerType = ConstParams.getInstance().playerType
                showSourceInfo(url)
                // The cast progress UI is shown only for non-default player types.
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
                            // The stored position is multiplied by 1000 before formatting, so it
                            // is treated as seconds. A seek is only attempted for tv, playback or
                            // vod, and only when the position is above zero.
                            DLNAManager.getDlnaPlayer()?.seekTo(DLNAManager.getDlnaPlayer()?.stringForTime(progress.toInt() * 1000), null)
                        }
                    }
                }
            }
        }

        override fun onPositionChanged(positionInfo: PositionInfo?) {
            if (positionInfo != null) {
                val relTime = positionInfo.relTime
                if (relTime != null) {
                    // ModelUtil parses relTime as a time string into seconds, for example
                    // "00:01:30" gives 90. That matches the bar max, which is also in seconds.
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
                // Both the activity flag and the shared ConstParams flag are cleared, so no other
                // screen still sees projection as active.
                setInProjection(false)
                ConstParams.getInstance().setInProjection(false)
                TVToast.show(this@LivePlayerActivity, "投屏失败：$message")
            }
        }
    })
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
    private var dlnaPlaying = true
    private var dlnaProgressBar: SeekBar? = null
    private var dlnaProgressText: TextView? = null
    private var dlnaSwitchLineText: TextView? = null
    private var lineAdapter: LineAdapter? = null
    private var magicIndicator: MagicIndicator? = null
    private var presenter: TVPlayerPresenter? = null
    internal var bannerAd: AdHelperHybridBannerList? = null
    private var interAd: AdHelperInter? = null
    private var contentLayout: LinearLayout? = null
    private var adState = AdState.UNKNOWN
    private var adShowing = false
    private var adClosed = false
    private var adLoaded = false
    private var copyRightDialog: CopyRightDialog? = null
    private var copyRightTipPop: CopyRightTipPop? = null
    private var commonHintDialog: CommonHintDialog? = null
    private var tipsLayout: RelativeLayout? = null
    private var tipsText: TextView? = null
    private val tips = mutableListOf("若出现卡顿可尝试切换线路","点击右下方全屏图标可展开全屏", "点击右上角<image-float>可小屏悬浮观看",
        "悬浮播放时可在屏幕中任意拖拽", "双击播放画面可暂停播放", "全屏时点击左侧小锁可锁定屏幕", "点击右上角听图标可后台听电视")

    companion object {
        const val REQUEST_CODE_LOCATION = 1005
    }

    // ===== Данные =====
    private val netSpeed: NetSpeed by lazy { NetSpeed(this) }   // скорость сети
    private var lineIndex = -1
    private var currentIndex = -1
    private var playbackPosition = 0L                           // Время просмотра в секундах
    /**
     * This counter is separate from playbackPosition and drives both the 5-minute report and the
     * delayed-ad trigger.
     */
    private var batchSeconds = 0L                               // Счётчик секунд для отправки истории каждые 5 минут
    private var liveHandler: LiveHandler? = null

    // ===== Местоположение =====
    private val listener: LocationListener by lazy { LocationListener() }
    private val watchDb by lazy { LiveWatchImpl(this) }
    /**
     * This is decoded once, on first access. It is null if nothing is stored under the key.
     */
    private val localBlackList: TelevisionBlackListBean? by lazy { mmkv.decodeParcelable("local_program_blacklist", TelevisionBlackListBean::class.java) }
    private var temporaryLocation: LocationClient? = null
    private var shareTipShown = true
    private var firstPlay = true
    private var firstLoad = true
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
    private val adPosition = "播放页插屏"

    // ===== Receivers =====
    // В полночь отправляем данные просмотра
    private val dateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val calendar = Calendar.getInstance()
            // The broadcast alone is not enough. A report is sent only if the local time is
            // exactly 00:00 when it arrives, so date changes at other times send nothing.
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
                // Battery is reduced to a 0–5 scale with integer division. For example, level 80
                // and scale 100 give 800 / 100 = 8, then 8 / 2 = 4. A full battery gives 5. Scale
                // defaults to 100 when the extra is missing.
                videoPlayer?.setBattery(level * 10 / scale / 2)
            }
        }
    }

    // ===== Жизненный цикл =====
    override fun onCreate(savedInstanceState: Bundle?) {
        //Экран остается на
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Registration happens before super.onCreate, so events can arrive before the layout is
        // set up.
        EventBus.getDefault().register(this@LivePlayerActivity)
        super.onCreate(savedInstanceState)
        configuration = Configuration(getResources().getConfiguration())
        // Any failure in push feedback is swallowed, for example a non-numeric gtaction making
        // toInt throw.
        try {
            // Обратная связь по push-уведомлению
            val taskid = intent.getStringExtra("gttask")
            val actionid = intent.getStringExtra("gtaction")
            // The resume position is read here as well. It defaults to 0 when the extra is absent.
            seekPosition = intent.getLongExtra("progress", 0L)
            val deviceToken = PushManager.getInstance().getClientid(this)
            val failedTime = System.currentTimeMillis()
            // The task id, client id and current millis are hashed together, so every call
            // produces a different message id.
            val timeStamp = "$taskid$deviceToken$failedTime"
            val msgID = Md5Utils.getMD5String(timeStamp)
            if (actionid != null) {
                PushManager.getInstance().sendFeedbackMessage(this@LivePlayerActivity, taskid, msgID, actionid.toInt())
            }
        } catch (ignored: Exception) {
        }

        //Добавить информацию о батарее
        val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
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
        // By default, delayed ads are off and the delay is 5 minutes.
        val delayMinutes = PreferencesUtil.getInstance().getInt("load_ad_lazy_time", 5)
        val useDelayedAd = PreferencesUtil.getInstance().getBoolean("load_ad_lazy", false)
        // If the main thread falls behind, onBackpressureDrop discards ticks instead of queuing
        // them. Lagging time is lost, not counted in a burst. The disposable is kept so the timer
        // can be cancelled.
        pendingDisposable = Flowable.interval(1, TimeUnit.SECONDS)
            .onBackpressureDrop()   // Падение избыточных данных
            .subscribeOn(Schedulers.io())  // Отсчёт идёт в фоновом потоке
            .observeOn(AndroidSchedulers.mainThread()) // Обработка на главном потоке
            .subscribe { tickWatchTime(useDelayedAd, delayMinutes, it) }
        TogetherData.reportUmengEvent(this, "live_player_activity_in")
    }

    private fun tickWatchTime(useDelayedAd: Boolean, delayMinutes: Int, tick: Long?) {
        //Локальная запись смотреть историю
        val player = videoPlayer ?: return
        // 2 — воспроизведение, 5 — пауза
        if (playCompleted || (player.currentPlayer.currentState != 2 && player.currentPlayer.currentState != 5)) return
        playbackPosition++
        batchSeconds++
        LogUtil.i("当前观看时长："+playbackPosition+"秒")
        // The tip needs 180 counted seconds and landscape orientation. The flag is cleared only
        // when the tip is shown, so in portrait the check simply repeats on every tick.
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

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            var extraModel: Parcelable? = intent.getParcelableExtra("model")
            val line = intent.getIntExtra("line", 0)
            val parsedModel = parseTvModel(intent)
            // A model parsed from the intent takes precedence over the "model" extra. It is also
            // stored in ConstParams.
            if (parsedModel != null) {
                ConstParams.getInstance().setTvModel(parsedModel)
                extraModel = parsedModel
            }
            val model = extraModel as TvModel?
            if (model != null) {
                // With a channel code the channel is played directly. Without one, it is routed
                // through refreshEvent with the line, which defaults to 0.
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
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onCustomTvResult(result)
    }
}
