package com.belvinor.mvp.view.activity

import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.commonlib.utils.PreferencesUtil
import com.commonlib.utils.TVToast
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.dravera.dlna.DLNAManager
import com.dravera.dlna.DLNAPlayer
import com.dravera.dlna.listener.DLNAStateCallback
import com.tvbus.engine.TvBusManager
import com.belvinor.TvMainApplication
import com.belvinor.constant.Const
import com.belvinor.constant.ConstParams
import com.belvinor.dataReport.TD
import com.belvinor.eventbus.AdState
import com.belvinor.eventbus.DLNAEvent
import com.belvinor.eventbus.LoadRcmEvent
import com.belvinor.eventbus.LoseEfficacyEvent
import com.belvinor.eventbus.PatchEvent
import com.belvinor.eventbus.PlayerFeedBackEvent
import com.belvinor.eventbus.PlayerMoreEvent
import com.belvinor.eventbus.RcmPlayerEvent
import com.belvinor.eventbus.RefreshEvent
import com.belvinor.eventbus.TimedCloseEvent
import com.belvinor.mvp.bean.RcmHotListBean
import com.belvinor.mvp.bean.TvModel
import com.belvinor.mvp.bean.TwoLevelListBean
import com.belvinor.mvp.contract.TVPlayerContract
import com.belvinor.mvp.presenter.TVPlayerPresenter
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.mvp.view.dialog.CommonHintDialog
import com.belvinor.mvp.view.fragment.DLNADialogFragment
import com.belvinor.mvp.view.fragment.PlayerMoreDialogFragment
import com.belvinor.mvp.view.pop.ProvincePop
import com.belvinor.utils.ModelPares
import com.belvinor.utils.PermissionUtils
import com.belvinor.utils.Utils
import com.belvinor.videoplayer.LiveVideoPlayer
import net.lucode.hackware.magicindicator.MagicIndicator
import org.fourthline.cling.android.AndroidUpnpService
import org.greenrobot.eventbus.Subscribe

class LivePlayerActivity : TMBaseActivity(), TVPlayerContract.View {
    private lateinit var frameLayout: LinearLayout
    private var videoPlayer: LiveVideoPlayer? = null
    private var tvModel: TvModel? = null

    private lateinit var magicIndicator: MagicIndicator
    private var presenter: TVPlayerPresenter? = null
    private var adShowing: Boolean = false
    private var adClosed2: Boolean = false //广告是否已关闭
    private var adState = AdState.UNKNOWN
    private var hasPlayed = false //是否播放过内容，在初始化播放前是否暂停根据改值
    private var completionPending = false

    //记录点击展示节目单时的频道在播放的频道列表中的索引
    private var currentIndex = -1


    private var inProjection: Boolean = false
    private val dlnaDialog = DLNADialogFragment()
    private val moreDialog = PlayerMoreDialogFragment()

    //横屏view
    private var orientationUtils: OrientationUtils? = null
    private var controlBar: LinearLayout? = null
    private var floatPermissionDialog: CommonHintDialog? = null
    private var titleView: TextView? = null
    private var dlnaFromText: TextView? = null

    companion object


    fun showProvince(columnId: Int, fileCode: String) {
        // Any open right-side popup is dismissed before the province popup is shown. Choosing a
        // province redraws the column for fileCode.
        videoPlayer?.currentPlayer?.rightView?.popRight?.dismiss()
        ProvincePop(this, columnId, fileCode) {
            run {
                videoPlayer?.currentPlayer?.rightView?.showColumn(videoPlayer, fileCode)
            }
        }.setPopupGravity(Gravity.RIGHT)
            .showPopupWindow()
    }

    private fun showSourceInfo(str: String?) {
        inProjection = true
        ConstParams.getInstance().setInProjection(true)
        controlBar?.visibility = View.VISIBLE
        titleView?.text = tvModel?.name
        val myCustomTv = mmkv?.decodeStringSet(Const.MY_CUSTOM_TV, HashSet<String>())
        // A channel whose televisionId is in the saved custom set is labelled as custom instead of
        // by its source.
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
        // The dialog is declared before it is built so its own click handlers can dismiss it.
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
        // classificationName is passed as the area, so an empty name plays the channel from the
        // full item list.
        with(event.hotBean) {
            playChannel(columnId, classificationName, fileCode, televisionCode)
        }
    }

    //热播推荐失效了,请求最新接口
    @Subscribe
    fun loseEfficacyEvent(event: LoseEfficacyEvent) {
        presenter?.getLoseEfficacyAction(event.televisionId)
    }


    //加载最新的热播推荐
    @Subscribe
    fun loadRcmEvent(event: LoadRcmEvent) {
        val liveRcmHot = mmkv?.decodeParcelable(
            "live_rcm_hot", RcmHotListBean::class.java
        )
        val rcmList = liveRcmHot?.listBean
        // An empty or missing cache triggers a fresh request instead of showing an empty list.
        if (rcmList.isNullOrEmpty()) {
            //没有缓存数据 去请求一下最新的数据
            presenter?.getHotData(true)
            TVToast.show(this, "正在获取热播")
        } else {
            videoPlayer?.currentPlayer?.showRcmHot(rcmList)
        }
    }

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
            // With no cached two-level data, a channel that has an area cannot be placed in its
            // list. The data is requested (only when both the channel and columnId are known) and
            // nothing is played now.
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
            // This is true only when the current channel's columnFileCode equals item. With no
            // current channel, "" is compared instead.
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
        // Leave landscape fullscreen first so the cast dialog is shown from the normal layout.
        if (orientationUtils?.getIsLand() == 1) {
            videoPlayer?.onBackFullscreen()
        }

        // Without a DLNA player the service is initialised, and the dialog is shown later from
        // onConnected instead of here.
        if (DLNAManager.getDlnaPlayer() == null || isFinishing) {
            initDLNAService(event.url)
        } else {
            dlnaDialog.setOriginUrl(event.url)
            dlnaDialog.show(supportFragmentManager, "")
        }
    }

    fun initDLNAService(url: String) {
        DLNAManager.setIsDebugMode(false)
        val dlnaStateCallback: DLNAStateCallback = object : DLNAStateCallback {
            override fun onConnected(mUpnpService: AndroidUpnpService) {
                // The connection can arrive after the activity starts finishing; no player is set
                // and no dialog is shown then.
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
        // The timed-close prompt needs the floating window permission. Without it, the user is
        // only asked to grant it and the timer page is not opened.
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
            // The flag is reset before the timer page is opened.
            PreferencesUtil.getInstance().putBoolean("showTimeClosure", false)
            val intent = Intent(mContext, TimeClosureActivity::class.java)
            startActivity(intent)
        }
    }

    @Subscribe
    fun patchEvent(event: PatchEvent) {
        // Every event's state is recorded, including ones the when block ignores.
        adState = event.state
        when (event.state) {
            AdState.SHOW ->
                if (!adClosed2) {
                    adShowing = true
                    // Pause only when content has already played; before the first play there is
                    // nothing to pause.
                    if (hasPlayed) {
                        videoPlayer?.currentPlayer?.onVideoPause()
                    }
                }
            AdState.CLOSE -> {
                adShowing = false
                adClosed2 = true
                // The stream engines are restarted on every CLOSE, before any resume or play call
                // below.
                TvBusManager.reStart()
                TvBusManager.tvjBinder?.restart()
                TvBusManager.yunBinder?.restart()
                // Content that already played is resumed rather than started again.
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
}
