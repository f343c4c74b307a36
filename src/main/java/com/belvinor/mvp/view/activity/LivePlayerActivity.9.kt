package com.belvinor.mvp.view.activity

import android.content.pm.PackageManager
import android.os.Handler
import android.os.Message
import android.widget.LinearLayout
import android.widget.TextView
import com.commonlib.utils.LogUtil
import com.commonlib.utils.PreferencesUtil
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.belvinor.constant.ConstParams
import com.belvinor.dataReport.TD
import com.belvinor.eventbus.ExitPlayerEvent
import com.belvinor.eventbus.RefreshEvent
import com.belvinor.eventbus.TvLineEvent
import com.belvinor.mvp.bean.DataObject
import com.belvinor.mvp.bean.PareserBean
import com.belvinor.mvp.bean.TvLineBean
import com.belvinor.mvp.bean.TvLineListBean
import com.belvinor.mvp.bean.TvModel
import com.belvinor.mvp.contract.TVPlayerContract
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.mvp.view.dialog.CopyRightDialog
import com.belvinor.mvp.view.dialog.FeedbackDialog
import com.belvinor.mvp.view.fragment.DLNADialogFragment
import com.belvinor.mvp.view.fragment.PlayerMoreDialogFragment
import com.belvinor.service.PareserUrlService
import com.belvinor.utils.MMKVExpireUtils
import com.belvinor.utils.MMKVUtils
import com.belvinor.utils.TvUtils
import com.belvinor.videoplayer.LiveVideoPlayer
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Random
import java.util.concurrent.TimeUnit
import net.lucode.hackware.magicindicator.MagicIndicator
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class LivePlayerActivity : TMBaseActivity(), TVPlayerContract.View {
    private var videoPlayer: LiveVideoPlayer? = null
    private var magicIndicator: MagicIndicator? = null
    private var orientationUtils: OrientationUtils? = null
    private var tvModel: TvModel? = null
    private var urlParserService: PareserUrlService? = null
    private var batchSeconds: Long = 0
    private var autoSwitchingLine = false
    private var adLoaded = false
    private var completionPending = false
    private var autoPlay = true
    private var copyRightDialog: CopyRightDialog? = null
    private var advCloseText: TextView? = null
    private var contentLayout: LinearLayout? = null
    private var dlnaDialog: DLNADialogFragment? = null
    private var playMode = "default"
    private var moreDialog: PlayerMoreDialogFragment? = null
    private var dlnaSwitchDeviceText: TextView? = null

    companion object {
    }

    private fun isWithinCycle(start: Long, now: Long, cycleMinutes: Int): Boolean {
        // Elapsed milliseconds are floored to whole minutes, and the check holds while that count
        // is at most cycleMinutes. With start 0 and now 90,000,000 ms, 1500 minutes exceeds a
        // 1440-minute cycle, so it returns false. A start time that was never stored (0) always
        // falls outside any realistic cycle.
        return cycleMinutes >= ((now - start) / 60000)
    }

    /**
     * 上报数据
     */
    override fun reportBatchWatchData(dataObject: DataObject<Any>?) {
        // Local watch records are cleared only when the report returns status 1; otherwise they
        // are left in place.
        if (dataObject?.status == 1) {
            getWatchDb().deleteAll()
        }
    }

    override fun sourceList(televisionId: String, lineBeans: ArrayList<TvLineBean>?) {
        // A null or empty list is ignored, so the previously cached lines for this channel stay in
        // effect.
        if (lineBeans?.isNotEmpty() == true) {
            MMKVUtils.encode("liveLineSource_$televisionId", TvLineListBean(lineBeans))
            EventBus.getDefault().post(TvLineEvent(televisionId, TvLineListBean(lineBeans)))
        }
    }

    override fun feedback(message: String?) {
    }

    override fun commitView(status: Int) {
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
        // The dialog dismisses itself after one second on the main thread, unless the activity is
        // finishing.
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
        val isDebug = mmkv?.decodeBool("debug_con", false)
        // In debug mode the raw seconds are compared as if they were minutes. Normally 930 seconds
        // gives 15 minutes; in debug the value stays 930.
        val playTime = if (isDebug == true) batchSeconds else batchSeconds / 60//获取本次播放了多少分钟
        LogUtil.i("本次播放时长:" + playTime + "分钟")
        // Only exitFlag 1 enables exit prompts; any other value posts nothing.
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
            // The failure prompt takes priority and returns early, so one call posts at most one
            // ExitPlayerEvent.
            if (localLoseNum >= loseNum) {//达到失败次数
                val flag = isWithinCycle(feedbackCycleStartTime, currentTime, feedbackCycle)
                // Once outside the cycle, the prompt shows, the counter restarts at 1 and a new
                // cycle begins now.
                if (!flag) {//超周期 弹窗 次数重置为1 更新周期开始时间
                    PreferencesUtil.getInstance().putLong("feedback_cycle_startTime", currentTime)
                    PreferencesUtil.getInstance().putInt("feedback_local_promoteTimes", 1)
                    EventBus.getDefault().post(ExitPlayerEvent(3, playTime, 0))
                    return
                } else {
                    // Inside the cycle, prompts continue until feedback_promoteTimes is reached.
                    // Each prompt also moves the cycle start to now.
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
            // This is reached when the failure threshold is not met or the failure prompt quota is
            // used up. The default cycle is 10080 minutes (7 days) and the default minimum watch
            // time is 15 minutes.
            val otherCycle = PreferencesUtil.getInstance().getInt("other_cycle", 10080) //其他周期
            val toadTime = PreferencesUtil.getInstance().getInt("timeLength", 15) //时长判断
            val promoteType = PreferencesUtil.getInstance().getInt("promoteType", 1) //推广类型
            val isRand = PreferencesUtil.getInstance().getInt("isRand", 1)
            val otherCycleStartTime =
                PreferencesUtil.getInstance().getLong("other_cycle_startTime", 0)
            val localPromoteTimes =
                PreferencesUtil.getInstance().getInt("other_local_promoteTimes", 0) // 记录本地的弹窗次数
            val flag = isWithinCycle(otherCycleStartTime, currentTime, otherCycle)
            if (flag) {
                if (localPromoteTimes < PreferencesUtil.getInstance().getInt("other_promoteTimes", 1)) {
                    //未达到最大次数
                    if (playTime >= toadTime) {
                        var type = promoteType
                        if (isRand == 1) {
                            // nextInt(2)+1 yields 1 or 2, overriding the stored promoteType.
                            type = Random().nextInt(2) + 1
                        }
                        PreferencesUtil.getInstance().putLong("other_cycle_startTime", currentTime)
                        PreferencesUtil.getInstance()
                            .putInt("other_local_promoteTimes", localPromoteTimes + 1)
                        EventBus.getDefault().post(ExitPlayerEvent(type, playTime, 0))
                    }
                }
            } else {
                // Outside the cycle, a long enough session prompts and restarts the count at 1. A
                // session that is too short leaves the old cycle start untouched.
                if (playTime >= toadTime) {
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
            1005 -> {
                getPermissionTipPop().dismiss()
                adLoaded = false
                if (!autoPlay) {
                    // The permission result is handled only when autoPlay is false. A denial is
                    // recorded under the first permission's name, and location starts only on
                    // grant.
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
                    // The grant result is reported only when both arrays are non-empty. Sharing
                    // still runs whenever a permission was requested, granted or not.
                    TD.reportPhonePermission(this, grantResults[0])
                }
                if (permissions.isNotEmpty()) {
                    videoPlayer?.currentPlayer?.share(permissions[0])
                }
            }
            else -> {
                // Any other request code is forwarded to moreDialog, which must already be set.
                moreDialog!!.permissions(requestCode, permissions, grantResults)
            }
        }
    }

    /**
     * A weak reference keeps queued messages from holding the activity. Messages arriving after it
     * is gone or finishing are dropped.
     */
    private class LiveHandler(activity: LivePlayerActivity) : Handler() {
        private val activityRef: WeakReference<LivePlayerActivity> = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            val activity = activityRef.get()
            if (activity != null && !activity.isFinishing) {
                when (msg.what) {
                    10 -> {
                        // Unlike message 9, this marks the switch as automatic and also runs in
                        // customTvManyLine mode.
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
                        // playUrl carries a JSON config for the web parser here, not a playable
                        // URL. A missing timeOut reads as 0.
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
                        // Custom many-line mode plays with the stored title and no headers, and it
                        // does not release the current player first.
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
                            // The player is released before setUp so the new source replaces the
                            // old one.
                            activity.videoPlayer?.currentPlayer?.release()
                            activity.videoPlayer?.currentPlayer?.setUp(
                                parserBean.playUrl,
                                false,
                                null,
                                parserBean.headers,
                                activity.tvModel?.name
                            )
                            // Title and headers are stored globally so later replays reuse them.
                            ConstParams.getInstance().title = activity.tvModel?.name
                            ConstParams.getInstance().headers = parserBean.headers
                            activity.videoPlayer?.currentPlayer?.setChannelSource(parserBean.playUrl)
                            activity.videoPlayer?.currentPlayer?.update()
                            //回放或点播时从记录的进度开始播放
                            val playerType = ConstParams.getInstance().playerType
                            val currentPosition = ConstParams.getInstance().currentPosition
                            val playTypeCondition =
                                playerType == "playback" || playerType == "vod"
                            // Stored progress resumes only for playback or vod, and only when the
                            // position is positive.
                            if (playTypeCondition && currentPosition > 0) {
                                activity.videoPlayer?.currentPlayer?.setSeekOnStart(currentPosition)
                            }
                            activity.videoPlayer?.currentPlayer?.play()
                            // While projecting, local playback is paused and the URL is sent to
                            // the DLNA dialog, which must already exist.
                            if (activity.getInProjection()) {
                                GSYVideoManager.onPause()
                                activity.dlnaDialog!!.setPlayUrl(parserBean.playUrl)
                            }
                        }
                    }
                }
                // The parser task is stopped after every message, including unmatched codes, but
                // only while the activity is alive.
                activity.urlParserService?.stopAsyncTask()
            }
        }
    }
}
