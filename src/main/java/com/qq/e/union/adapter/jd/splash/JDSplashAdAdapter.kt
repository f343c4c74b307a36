/*
 * Wraps a JD splash ad behind the BaseSplashAd mediation contract. The constructor initializes the
 * JD SDK through JDAdManager and sizes the ad in dp from the screen. fetchAdOnly builds a slot,
 * creates a JADSplash and loads it with a listener that turns JD callbacks into ADEvents on
 * whichever ADListener is stored at that moment. For that reason, setADListener and setFetchDelay
 * have to be called before fetching. A successful load records the ecpm and a 30-minute expiry
 * that isValid checks. Most other mediation hooks do nothing or defer to the base class.
 */
package com.qq.e.union.adapter.jd.splash

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.ifmvo.togetherad.core.utils.logi
import com.ifmvo.togetherad.core.utils.px2dp
import com.jd.ad.sdk.dl.model.JADSlot
import com.jd.ad.sdk.splash.JADSplash
import com.jd.ad.sdk.splash.JADSplashListener
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions
import com.qq.e.comm.adevent.ADEvent
import com.qq.e.comm.adevent.ADListener
import com.qq.e.comm.constants.LoadAdParams
import com.qq.e.mediation.interfaces.BaseSplashAd
import com.qq.e.union.adapter.jd.util.JDAdManager
import com.qq.e.union.adapter.util.PxUtils

class JDSplashAdAdapter(context: Context, appId: String, posId: String, ext: String) : BaseSplashAd(context, appId, posId, ext) {
    private var mADListener: ADListener? = null
    private var posId = ""
    /**
     * Passed to the slot as tolerate time; only setFetchDelay changes it, and only within its
     * accepted range.
     */
    private var fetchAdDelay = 3000f
    /**
     * Stays -1 until a successful load supplies a price from the JD extra info.
     */
    private var ecpm = -1
    private var mContext: Context? = null
    private var mJADSplash: JADSplash? = null
    private var mSplashAd: View? = null

    //有效时间，默认30分钟
    private var mExpireTimestamp: Long = 0
    private var mWidth = 0f
    private var mHeight = 0f

    init {
        mContext = context
        this.posId = posId
        JDAdManager.init(context, appId)
        mWidth = px2dp(context, PxUtils.getDeviceWidthInPixel(context).toFloat()).toFloat()
        // Leaves 120 dp below the ad; for example, a screen that converts to 800 dp gives an ad
        // height of 680.
        mHeight = (px2dp(context, PxUtils.getDeviceHeightInPixel(context).toFloat()) - 120).toFloat()
    }

    override fun getECPM(): Int {
        return ecpm
    }

    override fun getExtraInfo(): Map<String, Any> {
        return LinkedHashMap()
    }

    override fun setServerSideVerificationOptions(options: ServerSideVerificationOptions) {
    }

    override fun setDeveloperLogo(logoRes: Int) {
    }

    override fun setDeveloperLogo(logoData: ByteArray) {
    }

    override fun setADListener(adListener: ADListener) {
        mADListener = adListener
    }

    override fun setFetchDelay(fetchDelay: Int) {
        // Accepts 3000 through 5000 inclusive; 2500 or 5001 are ignored, so the previous delay
        // (3000 by default) stays.
        if (fetchDelay >= 3000 && fetchDelay < 5001) {
            fetchAdDelay = fetchDelay.toFloat()
        }
    }

    override fun fetchAdOnly() {
        val slot = JADSlot.Builder()
                .setSlotID(posId)
                .setSize(mWidth, mHeight)
                .setTolerateTime(fetchAdDelay)
                .setSkipTime(5)
                .setSkipButtonHidden(false)
                .build()
        // Each fetch builds a new JADSplash and replaces any earlier one held in mJADSplash.
        mContext?.let { mJADSplash = JADSplash(it, slot) }
        val listener = object : JADSplashListener {
            override fun onLoadSuccess() {
                // Using elapsedRealtime keeps the 1800000 ms (30-minute) window unaffected by
                // wall-clock changes.
                mExpireTimestamp = SystemClock.elapsedRealtime() + 1800000L
                // 竞价用的ecpm，取不到时保持原值
                mJADSplash?.jadExtra?.let { ecpm = it.price }
                // The ecpm is updated before this event fires, so a listener that calls getECPM in
                // response sees the new price.
                mADListener?.onADEvent(ADEvent(100))
                logi("Bidding-JD-Splash-onLoadSuccess-$posId-ecpm=$ecpm")
            }

            override fun onLoadFailure(code: Int, msg: String) {
                // The JD error code is passed as both numeric arguments, alongside the message.
                mADListener?.onADEvent(ADEvent(101, code, code, msg))
                logi("Bidding-JD-Splash-onLoadFailure-$posId-code=$code;msg=$msg")
            }

            override fun onRenderSuccess(view: View) {
                mSplashAd = view
            }

            override fun onRenderFailure(code: Int, msg: String) {
                // Render failures reach the listener exactly like load failures, including the
                // same log text.
                mADListener?.onADEvent(ADEvent(101, code, code, msg))
                logi("Bidding-JD-Splash-onLoadFailure-$posId-code=$code;msg=$msg")
            }

            override fun onExposure() {
                // A single exposure produces two events in this order, 102 followed by 103.
                mADListener?.onADEvent(ADEvent(102))
                mADListener?.onADEvent(ADEvent(103))
                logi("Bidding-JD-Splash-onExposure-$posId")
            }

            override fun onClick() {
                mADListener?.onADEvent(ADEvent(105))
                logi("Bidding-JD-Splash-onClick-$posId")
            }

            override fun onClose() {
                mADListener?.onADEvent(ADEvent(106))
                logi("Bidding-JD-Splash-onClose-$posId")
            }
        }
        logi("Bidding-JD-Splash-startLoad:$posId")
        // loadAd is only reached when a JADSplash was created above; otherwise nothing is loaded
        // and no event is sent.
        if (mJADSplash != null) {
            val splashListener: JADSplashListener = listener
            mJADSplash?.loadAd(splashListener)
        }
    }

    override fun isValid(): Boolean {
        // Before any successful load the timestamp is 0, so this returns false.
        return SystemClock.elapsedRealtime() <= mExpireTimestamp
    }

    override fun setSkipView(view: View?) {

    }

    override fun fetchFullScreenAdOnly() {
        // A full-screen request goes through the same load path as a normal splash fetch.
        fetchAdOnly()
    }

    override fun showFullScreenAd(container: ViewGroup?) {

    }

    override fun zoomOutAnimationFinish() {
    }

    override fun setSupportZoomOut(isSupport: Boolean) {
    }

    override fun sendLossNotification(price: Int, reason: Int, adnId: String?) {
        // Bidding win, loss and bid-price calls are passed to the base class unchanged.
        super.sendLossNotification(price, reason, adnId)
    }

    override fun sendWinNotification(price: Int) {
        super.sendWinNotification(price)
    }

    override fun setBidECPM(price: Int) {
        super.setBidECPM(price)
    }

    override fun getReqId(): String {
        return ""
    }

    override fun getECPMLevel(): String {
        return ""
    }

    override fun setLoadAdParams(params: LoadAdParams?) {
    }

    override fun getZoomOutBitmap(): Nothing? {
        return null
    }
}
