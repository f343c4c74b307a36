/*
 * Shows a full-screen splash ad. fetchAdOnly requests the ad for code, stores it in adInfo, binds
 * its text and its image or video into an inflated layout, and reports the result to the listener.
 * showAd is meant to follow a successful load: it attaches the view, starts an
 * AdSplashCountDownTimer and a ShakeDetector, and plays video. Clicks, shakes, timer finish and
 * the jumpText tap all read the shared adInfo and call the listener. release stops the player,
 * detector and timer, and restores the global GSY show type and mute setting that bindAd and the
 * sound button changed.
 */
package com.belvinor.ad.provider.custom.view.splash

import android.app.Activity
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.commonlib.utils.OkHttpUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.belvinor.R
import com.belvinor.ad.provider.custom.AdUtils
import com.belvinor.ad.provider.custom.ShakeDetector
import com.belvinor.ad.provider.custom.player.AdVideoPlayer
import com.belvinor.constant.CommonData
import com.belvinor.mvp.bean.AdInfoBean
import com.belvinor.mvp.bean.DataObject
import com.belvinor.utils.ImageUtils
import com.belvinor.utils.Utils
import com.belvinor.utils.clickNoRepeat

class AdSplash(
    val activity: Activity,
    val code: String?,
    val listener: SplashADListener?
) {
    /**
     * Set only by a successful fetch. Handlers read it null-safely, so taps before loading do
     * nothing, except the shake text, which passes an empty string to CommonData.router.
     */
    internal var adInfo: AdInfoBean? = null

    private val rootView: View?

    private var clickView: View? = null

    private val videoPlayer: AdVideoPlayer?
    private val imageView: AppCompatImageView?
    private val soundButton: AppCompatImageView?
    private var muted = false
    /**
     * These hold the global player settings captured before their first change, so release can
     * restore them. If one stays null, release leaves that setting alone.
     */
    private var previousMute: Boolean? = null
    private var previousShowType: Int? = null

    private val shakeText: AppCompatTextView?
    internal val jumpText: AppCompatTextView?
    private val developerText: AppCompatTextView?
    private val versionText: AppCompatTextView?
    private val privacyText: AppCompatTextView?
    private val linkLayout: LinearLayoutCompat?
    private val permissionText: AppCompatTextView?
    private val introduceText: AppCompatTextView?
    private val contentText: AppCompatTextView?

    private var countDownTimer: CountDownTimer? = null
    private var shakeDetector: ShakeDetector? = null

    init {
        // Inflated without a parent; showAd later adds it to the container at match-parent size.
        rootView = LayoutInflater.from(activity).inflate(R.layout.ad_custom_splash, null)

        clickView = rootView?.findViewById(R.id.view)

        videoPlayer = rootView?.findViewById(R.id.video_player)
        imageView = rootView?.findViewById(R.id.imageView)

        soundButton = rootView?.findViewById(R.id.sound)
        shakeText = rootView?.findViewById(R.id.shake)
        jumpText = rootView?.findViewById(R.id.jump)
        developerText = rootView?.findViewById(R.id.developer)
        versionText = rootView?.findViewById(R.id.version)
        privacyText = rootView?.findViewById(R.id.privacy)
        linkLayout = rootView?.findViewById(R.id.link)
        permissionText = rootView?.findViewById(R.id.permission)
        introduceText = rootView?.findViewById(R.id.introduce)
        contentText = rootView?.findViewById(R.id.content)

        // Tapping jumpText reports onADDismissed(false); the timer's own finish reports true.
        jumpText?.clickNoRepeat {
            listener?.onADDismissed(false)
            release()
        }
        // Tapping the root or clickView opens jumpUrl only when arbitraryClickJumpState is 1.
        rootView?.clickNoRepeat {
            if (adInfo?.arbitraryClickJumpState == 1) {
                CommonData.router(activity, adInfo?.jumpUrl ?: "")
                listener?.onADClicked()
            }
        }
        clickView?.clickNoRepeat {
            if (adInfo?.arbitraryClickJumpState == 1) {
                CommonData.router(activity, adInfo?.jumpUrl ?: "")
                listener?.onADClicked()
            }
        }
        // Unlike root taps and shake gestures, tapping the shake text opens jumpUrl with no state
        // check.
        shakeText?.clickNoRepeat {
            CommonData.router(activity, adInfo?.jumpUrl ?: "")
            listener?.onADClicked()
        }
        privacyText?.clickNoRepeat {
            adInfo?.privacyAgreementUrl?.let { AdUtils.startWeb(activity, it) }
        }
        permissionText?.clickNoRepeat {
            adInfo?.permissionUrl?.let { AdUtils.startWeb(activity, it) }
        }
        introduceText?.clickNoRepeat {
            adInfo?.productFunctionUrl?.let { AdUtils.startWeb(activity, it) }
        }

        soundButton?.clickNoRepeat {
            // The global mute is captured only on the first toggle, so later toggles can't
            // overwrite the value release restores. muted starts false whatever the global state
            // is, so the first tap always mutes.
            if (previousMute == null) previousMute = GSYVideoManager.instance().isNeedMute
            muted = !muted

            soundButton.setImageResource(if (muted) R.drawable.ad_custom_sound_off else R.drawable.ad_custom_sound_on)

            if (muted)
                GSYVideoManager.instance().setNeedMute(true)
            else
                GSYVideoManager.instance().setNeedMute(false)
        }
    }

    fun fetchAdOnly() {
        // A null or empty code reports onNoAD at once, without sending a request.
        if (code.isNullOrEmpty()) {
            listener?.onNoAD("code is empty")
        } else {
            val params = HashMap<String, String>()
            params["a"] = Utils.getSign(activity)
            OkHttpUtils.get(
                AdUtils.adUrl(code), params,
                object : OkHttpUtils.ResultCallback<DataObject<AdInfoBean>>() {
                    override fun onSuccess(response: DataObject<AdInfoBean>?) {
                        // Content counts as an ad only if its id is non-null. bindAd runs before
                        // onADLoaded so the view is filled in before the listener reacts.
                        if (response?.content?.id != null) {
                            adInfo = response.content
                            bindAd()
                            listener?.onADLoaded()
                        } else {
                            listener?.onNoAD("no data")
                        }
                    }

                    override fun onFailure(e: Exception?) {
                        listener?.onNoAD("request fail")
                    }
                }
            )
        }
    }

    private fun bindAd() {
        contentText?.text = adInfo?.introduction
        developerText?.text = "开发者：" + adInfo?.developer
        versionText?.text = "版本号：" + adInfo?.appVersion
        shakeText?.text = adInfo?.buttonText

        // clickTriggerType 2 shows the developer, version and link rows; any other value leaves
        // their layout visibility unchanged.
        if (adInfo?.clickTriggerType == 2) {
            developerText?.visibility = View.VISIBLE
            versionText?.visibility = View.VISIBLE
            linkLayout?.visibility = View.VISIBLE
        }

        //素材类型 1-图片，其他-视频
        if (adInfo?.materialType == 1) {
            videoPlayer?.visibility = View.INVISIBLE
            imageView?.visibility = View.VISIBLE

            ImageUtils.showImage(activity, imageView, adInfo?.materialUrl)
        } else {
            // The previous global show type is saved before switching to 4 so that release can put
            // it back. setUpLazy defers loading until startPlayLogic in showAd.
            previousShowType = GSYVideoType.getShowType()
            GSYVideoType.setShowType(4)
            videoPlayer?.visibility = View.VISIBLE
            imageView?.visibility = View.GONE
            soundButton?.visibility = View.VISIBLE

            videoPlayer?.setUpLazy(adInfo?.materialUrl, false, null, null, "")

            videoPlayer?.setLooping(true)
        }
    }

    /**
     * Attaches the bound ad to container and starts its count-down (buttonCloseTime seconds, else
     * AdUtils.maxFetchDelay), shake detection and video, then reports the exposure.
     */
    fun showAd(container: ViewGroup) {
        container.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val seconds = adInfo?.buttonCloseTime ?: 0
        // For example, buttonCloseTime 5 gives 5000 ms. A value of 0, a negative value or null
        // falls back to AdUtils.maxFetchDelay, treated as milliseconds.
        countDownTimer = AdSplashCountDownTimer(this, if (seconds > 0) seconds * 1000L else AdUtils.maxFetchDelay.toLong()).start()
        shakeDetector = ShakeDetector(activity, AdSplashShakeListener(this), false)
        if (adInfo?.materialType != 1) videoPlayer?.startPlayLogic()
        listener?.onADExposure()
    }

    /**
     * Runs on a jumpText tap and on timer finish. Settings are restored only if they were captured
     * earlier.
     */
    internal fun release() {
        videoPlayer?.release()
        shakeDetector?.destroy()
        countDownTimer?.cancel()
        previousShowType?.let { GSYVideoType.setShowType(it) }
        previousMute?.let { GSYVideoManager.instance().isNeedMute = it }
    }
}
