package com.belvinor.mvp.view.activity

import android.content.Intent
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import com.commonlib.utils.PreferencesUtil
import com.commonlib.utils.TVToast
import com.google.gson.Gson
import com.ifmvo.togetherad.core.helper.AdHelperInter
import com.ifmvo.togetherad.core.listener.InterListener
import com.belvinor.ad.TogetherAdControl
import com.belvinor.ad.TogetherData
import com.belvinor.constant.CommonData
import com.belvinor.constant.Const
import com.belvinor.dataReport.TD
import com.belvinor.eventbus.AdState
import com.belvinor.eventbus.PatchEvent
import com.belvinor.eventbus.RefreshEvent
import com.belvinor.mvp.adapter.LineAdapter
import com.belvinor.mvp.bean.ActionBean
import com.belvinor.mvp.bean.CinephileBean
import com.belvinor.mvp.bean.CopyRightBean
import com.belvinor.mvp.bean.LiveSourceBean
import com.belvinor.mvp.bean.PareserBean
import com.belvinor.mvp.bean.RcmHotBean
import com.belvinor.mvp.bean.RcmHotListBean
import com.belvinor.mvp.bean.TvModel
import com.belvinor.mvp.bean.TwoLevelBean
import com.belvinor.mvp.bean.TwoLevelListBean
import com.belvinor.mvp.contract.TVPlayerContract
import com.belvinor.mvp.presenter.TVPlayerPresenter
import com.belvinor.mvp.view.activity.base.TMBaseActivity
import com.belvinor.mvp.view.pop.CopyRightTipPop
import com.belvinor.utils.AESUtils
import com.belvinor.utils.Utils
import com.belvinor.videoplayer.LiveVideoPlayer

class LivePlayerActivity : TMBaseActivity(), TVPlayerContract.View {
    private var videoPlayer: LiveVideoPlayer? = null
    private var tvModel: TvModel? = null
    private var liveSource: LiveSourceBean? = null
    private var cinephileBean: CinephileBean? = null
    private var presenter: TVPlayerPresenter? = null
    private var lineAdapter: LineAdapter? = null
    private var handler: LiveHandler? = null
    private var titleView: TextView? = null
    private var dlnaFromText: TextView? = null
    private var contentLayout: LinearLayout? = null
    private var advCloseText: TextView? = null
    private val resultLauncher: ActivityResultLauncher<Intent>

    private var autoPlay: Boolean = true
    private var firstPlay: Boolean = false
    private var playMode: String = "default"
    private var completionPending: Boolean = false
    private var adEnabled = true

    private val adPosition: String

    private var copyRightTipPop: CopyRightTipPop? = null
    private var blockedTelevisionIds: Set<String>? = null

    private var interAd: AdHelperInter? = null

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
            // Any shieldStatus other than 0, null included, blocks playback unless the channel id
            // is in blockedTelevisionIds. Clearing firstPlay here stops showPatchAd from running a
            // pre-roll on a blocked channel.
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
                        // Returning here skips both playback and the ad logic at the end of this
                        // method.
                        return
                    }
                    if (timestamp > it.endTime) {
                        // Only an expired entry is removed; one whose window has not started yet
                        // is kept for later.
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
            // The first blacklist item whose window contains now wins; both bounds are inclusive.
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
        // With lazy loading, the interstitial is tried only while neither the live nor the main
        // interstitial flag is set; otherwise, and whenever lazy loading is off, the patch ad is
        // used.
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
        val playUrl = cinephileBean?.payUrl
        if (playUrl.isNullOrEmpty().not()) {
            val pareser = PareserBean()
            pareser.playUrl = playUrl
            // Message 8 carries the url in a PareserBean; message 9 is sent without payload when
            // payUrl is null or empty.
            handler?.obtainMessage(8, pareser)?.sendToTarget()
        } else {
            handler?.obtainMessage(9)?.sendToTarget()
        }
        // Same ad choice as at the end of liveSource.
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
        // Each early exit still posts CLOSE, the same final state that onAdFailedAll and onAdClose
        // send.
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
                    // Set to null only after every source has failed; onAdFailed just reports one
                    // failed source.
                    interAd = null
                    patchEvent(PatchEvent(AdState.CLOSE))
                }

                override fun onAdFailed(adKey: String, msg: String?) {
                    TogetherData.reportAdFailed(this@LivePlayerActivity, adPosition, adKey)
                }

                override fun onAdExpose(adKey: String) {
                    TogetherData.reportExposure(this@LivePlayerActivity, getClassName(), adPosition)
                    TogetherData.reportAdExposure(this@LivePlayerActivity, adPosition, adKey)
                    // The flag is set on exposure, not on load; after it, showInter returns early
                    // and the lazy path in liveSource picks the patch ad. Clearing firstPlay keeps
                    // showPatchAd from adding a pre-roll.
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
        // Runs at most once per time firstPlay is set, and never for a channel whose subtitle is
        // "维护中".
        if (firstPlay) {
            firstPlay = false
            tvModel?.takeIf {
                it.subtitle != "维护中"
            }?.let {
                // A missing value defaults to 7, and a stored zero or negative value also falls
                // back to 7; a stored 0 gives 7.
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
        // Only the first action's jumpUrl is followed.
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
            // A null item is concatenated as "null", so every null item shares one key.
            mmkv.encode(Const.LIVE_TWO_LEVEL_DATA + item, bean)
            tvModel.classificationName?.let {
                val currentAre = Utils.getClassificationIndex(mmkv, fileCode, it)
                PreferencesUtil.getInstance().putInt(fileCode + "currentAre", currentAre)
            }
            val itemIndex = Utils.getItemIndex(mmkv, fileCode)
            // A null columnFileCode is compared as "", so it matches only an empty fileCode.
            val areEqual = (this.tvModel?.columnFileCode ?: "") == fileCode
            refreshEvent(RefreshEvent(tvModel, 0, are, itemIndex, areEqual = areEqual))
        } ?: run {
            TVToast.show(this, "当前频道无法播放，请稍后重试！")
        }
    }

    override fun hotData(dataList: ArrayList<RcmHotBean>?, showRcm: Boolean) {
        // Only a non-null list is cached; showRcmHot still receives dataList even when it is null.
        dataList?.let { it ->
            mmkv.encode("live_rcm_hot", RcmHotListBean(it))
        }
        if (showRcm) {
            videoPlayer?.currentPlayer?.showRcmHot(dataList)
        }
    }
}
