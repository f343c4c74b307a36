/*
 * Exposes a JD feed ad through the BaseNativeExpressAd mediation interface. Its public fields are
 * shared state that JDFeedListener writes: the price, the expiry, the listener, the feed and the
 * wrapper list built at render. Price queries return the stored ecpm. Win, loss and ecpm-level
 * calls fan out to every wrapper in the list, and they do nothing while the list is null, which is
 * the case until the first render.
 */
package com.qq.e.union.adapter.jd.nativ

import android.content.Context
import com.ifmvo.togetherad.core.utils.px2dp
import com.jd.ad.sdk.feed.JADFeed
import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions
import com.qq.e.comm.adevent.ADListener
import com.qq.e.comm.constants.LoadAdParams
import com.qq.e.mediation.interfaces.BaseNativeExpressAd
import com.qq.e.union.adapter.jd.util.JDAdManager
import com.qq.e.union.adapter.util.PxUtils

class JDNativeExpressAdAdapter(context: Context, adSize: ADSize, appId: String, posId: String, ext: String) : BaseNativeExpressAd(context, adSize, appId, posId, ext) {

    var mContext: Context = context
    private var posId: String = ""

    /**
     * Starts at -1 and stays there until a load succeeds with a non-null extra. After that it
     * holds the feed's reported price.
     */
    var ecpm = -1
    private var mWidth = 0f
    var mExpireTimestamp: Long = 0
    var mADListener: ADListener? = null
    var mJDNativeExpressAdDataAdapters: ArrayList<JDNativeExpressAdDataAdapter>? = null
    var mJADFeed: JADFeed? = null

    init {
        this.posId = posId
        // Each construction calls JDAdManager.init with this adapter's appId.
        JDAdManager.init(context, appId)
        mWidth = px2dp(context, PxUtils.getDeviceWidthInPixel(context))
    }

    override fun getECPM(): Int {
        return ecpm
    }

    override fun getExtraInfo(): Map<String, Any> {
        return mutableMapOf()
    }


    override fun loadAD(count: Int) {
    }

    override fun loadAD(count: Int, params: LoadAdParams?) {
    }

    override fun setAdListener(adListener: ADListener?) {
        // JDFeedListener reads this field at callback time, so events that arrive before it is set
        // are lost.
        this.mADListener = adListener
    }

    override fun setECPMLevel(ecpmLevel: String?) {
        // The level is written into each wrapper's AdData. That AdData stores it in the wrapper's
        // mEcpmLevel field, which the wrapper's getECPMLevel then returns.
        mJDNativeExpressAdDataAdapters?.forEach {
            it.boundData?.run {
                this.setECPMLevel(ecpmLevel)
            }
        }
    }


    override fun setMaxVideoDuration(maxVideoDuration: Int) {
    }

    override fun setMinVideoDuration(minVideoDuration: Int) {
    }

    override fun setServerSideVerificationOptions(options: ServerSideVerificationOptions?) {
    }

    override fun setVideoOption(videoOption: VideoOption?) {
    }

    override fun sendLossNotification(price: Int, reason: Int, adnId: String?) {
        // The base class is notified first, and then every current wrapper gets the same price,
        // reason and adnId.
        super.sendLossNotification(price, reason, adnId)
        mJDNativeExpressAdDataAdapters?.forEach {
            it.sendLossNotification(price, reason, adnId)
        }
    }

    override fun sendWinNotification(price: Int) {
        super.sendWinNotification(price)
        mJDNativeExpressAdDataAdapters?.forEach {
            it.sendWinNotification(price)
        }
    }

    override fun getReqId(): String {
        return ""
    }


}
