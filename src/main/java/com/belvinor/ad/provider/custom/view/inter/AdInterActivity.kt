/*
 * Shows an interstitial ad screen from an AdInfoBean passed in the launch intent, as a still image
 * or a looping video. Callers set the shared listener and then call startActivity; onCreate picks
 * a layout, initViews wires clicks and shake, and bindData fills text, starts media and runs the
 * close countdown. Video playback changes the player library's global show type and mute flag, and
 * onDestroy restores whichever of them were changed.
 */
package com.belvinor.ad.provider.custom.view.inter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import android.view.Window
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.belvinor.R
import com.belvinor.ad.provider.custom.AdUtils
import com.belvinor.ad.provider.custom.Listener
import com.belvinor.ad.provider.custom.ShakeDetector
import com.belvinor.ad.provider.custom.player.AdVideoPlayer
import com.belvinor.constant.CommonData
import com.belvinor.mvp.bean.AdInfoBean
import com.belvinor.utils.ImageUtils
import com.belvinor.utils.StatusBarUtils
import com.belvinor.utils.clickNoRepeat

class AdInterActivity : Activity() {
    companion object {
        /**
         * Kept in the companion, so it is shared by every instance and stays set after finish. It
         * must be set before startActivity, because onCreate already reports exposure through it.
         */
        private var listener: InterAdListener? = null
        private const val EXTRA_DATA = "data"
        fun startActivity(context: Context, adInfoBean: AdInfoBean?) {
            val intent = Intent(context, AdInterActivity::class.java)
            // The cast selects the Parcelable overload of putExtra. A null bean is stored as a
            // null extra, which makes onCreate use the default layout.
            intent.putExtra(EXTRA_DATA, adInfoBean as Parcelable?)
            context.startActivity(intent)
        }

        fun setListener(listener: InterAdListener?) {
            this.listener = listener
        }
    }

    private var adInfo: AdInfoBean? = null
    private var rootView: View? = null
    private var clickView: View? = null
    private var videoPlayer: AdVideoPlayer? = null
    private var imageView: AppCompatImageView? = null
    private var soundView: AppCompatImageView? = null
    private var jumpView: AppCompatTextView? = null
    private var tipView: AppCompatTextView? = null
    private var shakeView: AppCompatTextView? = null
    private var developerView: AppCompatTextView? = null
    private var versionView: AppCompatTextView? = null
    private var linkLayout: LinearLayoutCompat? = null
    private var privacyView: AppCompatTextView? = null
    private var permissionView: AppCompatTextView? = null
    private var introduceView: AppCompatTextView? = null
    private var contentView: AppCompatTextView? = null
    private var soundMuted = false
    private var countDownTimer: CountDownTimer? = null
    private var shakeDetector: ShakeDetector? = null
    /**
     * True only between onResume and onPause, so shakes are acted on only while the ad is in the
     * foreground.
     */
    private var resumed = false
    /**
     * Hold the global values seen before this screen changed them. They stay null if never
     * changed, and onDestroy restores only non-null ones.
     */
    private var previousShowType: Int? = null
    private var previousMute: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        StatusBarUtils.transparencyBar(this)
        adInfo = intent?.getParcelableExtra(EXTRA_DATA)
        // A missing ad or style counts as style 1. Only a non-null ad with style 2 gets the full
        // layout; for example, style 3 still uses ad_custom_inter.
        val style = adInfo?.style ?: 1
        val full = adInfo != null && style == 2
        setContentView(if (full) R.layout.ad_custom_full_inter
        else R.layout.ad_custom_inter)
        initViews()
        bindData()
    }

    private fun initViews() {
        rootView = findViewById(R.id.root)
        clickView = findViewById(R.id.view)
        videoPlayer = findViewById(R.id.video_player)
        imageView = findViewById(R.id.imageView)
        soundView = findViewById(R.id.sound)
        shakeView = findViewById(R.id.shake)
        tipView = findViewById(R.id.tip)
        jumpView = findViewById(R.id.jump)
        developerView = findViewById(R.id.developer)
        versionView = findViewById(R.id.version)
        linkLayout = rootView?.findViewById(R.id.link)
        privacyView = rootView?.findViewById(R.id.privacy)
        permissionView = rootView?.findViewById(R.id.permission)
        introduceView = rootView?.findViewById(R.id.introduce)
        contentView = rootView?.findViewById(R.id.content)
        contentView = findViewById(R.id.content)
        // Reports a manual close with auto set to false, then finishes. While the countdown runs,
        // this view is marked unclickable.
        jumpView?.clickNoRepeat {
            listener?.onADClosed(false)
            finish()
        }
        // Taps on the root or the click view open jumpUrl only when arbitraryClickJumpState is
        // exactly 1; with null or any other value, the tap does nothing.
        rootView?.clickNoRepeat {
            val allow = adInfo != null && adInfo?.arbitraryClickJumpState != null
                    && adInfo?.arbitraryClickJumpState == 1
            if (allow) {
                CommonData.router(this, adInfo?.jumpUrl ?: "")
                listener?.onADClicked()
            }

        }
        clickView?.clickNoRepeat {
            val allow = adInfo != null && adInfo?.arbitraryClickJumpState != null
                    && adInfo?.arbitraryClickJumpState == 1;
            if (allow) {
                CommonData.router(this, adInfo?.jumpUrl ?: "")
                listener?.onADClicked()
            }
        }
        // The button view opens jumpUrl with no state check; a null jumpUrl is passed as an empty
        // string.
        shakeView?.clickNoRepeat {
            CommonData.router(this, adInfo?.jumpUrl ?: "")
            listener?.onADClicked()
        }
        privacyView?.clickNoRepeat {
            adInfo?.privacyAgreementUrl?.let {
                AdUtils.startWeb(this, it)
            }
        }
        permissionView?.clickNoRepeat {
            adInfo?.permissionUrl?.let {
                AdUtils.startWeb(this, it)
            }
        }
        introduceView?.clickNoRepeat {
            adInfo?.productFunctionUrl?.let {
                AdUtils.startWeb(this, it)
            }
        }
        soundView?.clickNoRepeat {
            // The global mute flag is captured only on the first toggle, so onDestroy restores the
            // value from before this screen.
            if (previousMute == null) previousMute = GSYVideoManager.instance().isNeedMute
            soundMuted = !soundMuted
            soundView?.setImageResource(if (soundMuted) R.drawable.ad_custom_sound_off
            else R.drawable.ad_custom_sound_on)
            if (soundMuted) {
                GSYVideoManager.instance().isNeedMute = true
            } else {
                GSYVideoManager.instance().isNeedMute = false
            }
        }
        shakeDetector = ShakeDetector(this, object : Listener {
            override fun shake() {
                val allow = adInfo != null && adInfo?.shakeState != null &&
                        adInfo?.shakeState == 1
                if (allow && resumed) {
                    CommonData.router(this@AdInterActivity, adInfo?.jumpUrl ?: "")
                    listener?.onADClicked()
                }
            }
        }, false)
    }

    private fun bindData() {
        listener?.onADExposure()
        contentView?.let {
            it.text = adInfo?.introduction
        }
        // The introduction stays visible only when it is non-empty; null or empty text hides the
        // view with GONE.
        val hasDescribe = adInfo != null && adInfo?.introduction != null &&
                adInfo!!.introduction!!.isNotEmpty()
        if (hasDescribe) {
            contentView?.visibility = View.VISIBLE
        } else {
            contentView?.visibility = View.GONE
        }
        developerView?.text = "开发者：${adInfo?.developer}"
        versionView?.text = "版本号：${adInfo?.appVersion}"
        tipView?.text = adInfo?.title
        shakeView?.text = adInfo?.buttonText
        // Developer, version and link views become visible only when clickTriggerType is 2;
        // otherwise they keep the visibility set in the layout.
        val hasDetail = adInfo != null && adInfo?.clickTriggerType != null
                && adInfo?.clickTriggerType == 2
        if (hasDetail) {
            developerView?.visibility = View.VISIBLE
            versionView?.visibility = View.VISIBLE
            linkLayout?.visibility = View.VISIBLE
        }
        // A materialType of 1 means image; null or any other value takes the video branch. In the
        // image branch the player stays INVISIBLE, so it still takes up layout space.
        val isImage = adInfo != null && adInfo?.materialType != null
                && adInfo?.materialType == 1
        if (isImage) {
            videoPlayer?.visibility = View.INVISIBLE
            imageView?.visibility = View.VISIBLE
            ImageUtils.showImage(this, imageView, adInfo?.materialUrl)
        } else {
            videoPlayer?.setLooping(true)
            // Saves the shared show type before setting 4, so onDestroy can put it back for other
            // players.
            previousShowType = GSYVideoType.getShowType()
            GSYVideoType.setShowType(4)
            videoPlayer?.visibility = View.VISIBLE
            imageView?.visibility = View.GONE
            soundView?.visibility = View.VISIBLE
            videoPlayer?.setUp(adInfo?.materialUrl, false, null, null, "")
            videoPlayer?.startPlayLogic()
        }
        // A null buttonCloseTime or a missing ad gives 0, which shows the closing text at once and
        // starts no timer.
        val countDown = if (adInfo != null && adInfo?.buttonCloseTime != null) {
            adInfo?.buttonCloseTime!!
        } else {
            0
        }
        if (countDown > 0) {
            // Here buttonCloseTime is non-null and positive, so 5 gives a 5000 ms timer ticking
            // every 1000 ms. The label counts down in whole seconds from millisUntilFinished /
            // 1000 until onFinish shows the closing text and makes the view clickable.
            val timer = (if (adInfo != null && adInfo?.buttonCloseTime != null) {
                adInfo?.buttonCloseTime!! * 1000
            } else {
                AdUtils.maxFetchDelay
            }).toLong()
            countDownTimer = object : CountDownTimer(timer, 1000) {
                override fun onFinish() {
                    jumpView?.text = "关闭"
                    jumpView?.isClickable = true
                }

                override fun onTick(millisUntilFinished: Long) {
                    jumpView?.text = "${(millisUntilFinished / 1000).toInt()}s"
                    jumpView?.isClickable = false
                    listener?.onADTick(millisUntilFinished)
                }
            }
            countDownTimer?.start()
        } else {
            jumpView?.text = "关闭"
        }
    }

    /**
     * Reports no key press as handled and skips the base Activity key handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        videoPlayer?.onVideoResume()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        videoPlayer?.onVideoPause()
    }

    /**
     * Cancelling the timer stops later onTick and onFinish calls from touching views. The player
     * is released before the global show type and mute flag are restored.
     */
    override fun onDestroy() {
        videoPlayer?.release()
        countDownTimer?.cancel()
        shakeDetector?.destroy()
        previousShowType?.let { GSYVideoType.setShowType(it) }
        previousMute?.let { GSYVideoManager.instance().isNeedMute = it }
        super.onDestroy()
    }
}
