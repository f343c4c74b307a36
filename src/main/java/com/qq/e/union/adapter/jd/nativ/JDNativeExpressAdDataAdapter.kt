/*
 * Wraps one rendered JD feed view as a NativeExpressADView so the mediation layer can place it in
 * its own hierarchy. The constructor keeps the feed, the view and the price captured at render
 * time. Render attaches the view, and destroy releases the feed. Price data is exposed through an
 * anonymous AdData whose ecpm delegates back to this wrapper and whose level lives in this
 * wrapper's mEcpmLevel. Because of that, a level set through boundData is the same one
 * getECPMLevel returns.
 */
package com.qq.e.union.adapter.jd.nativ

import android.app.Activity
import android.content.Context
import android.view.View
import com.jd.ad.sdk.feed.JADFeed
import com.qq.e.ads.nativ.ADSize
import com.qq.e.ads.nativ.NativeExpressADView
import com.qq.e.ads.nativ.NativeExpressMediaListener
import com.qq.e.comm.compliance.DownloadConfirmCallBack
import com.qq.e.comm.listeners.NegativeFeedbackListener
import com.qq.e.comm.pi.AdData

class JDNativeExpressAdDataAdapter(context: Context, mJADFeed: JADFeed?, nativeExpressAd: View?, ecpm: Int) : NativeExpressADView(context) {
    private var mAdData: AdData? = null
    private var mNativeExpressAd: View? = null
    private var mJADFeed: JADFeed? = null
    /**
     * Set once in init and never changed afterwards, so the wrapper keeps reporting the price that
     * was current at render.
     */
    private var mEcpm: Int = -1
    /**
     * Backing store for the AdData's level. It stays empty until setECPMLevel is called through
     * the AdData.
     */
    private var mEcpmLevel: String = ""
    override fun isValid(): Boolean {
        return true
    }

    override fun setAdSize(adSize: ADSize?) {
    }

    override fun setBidECPM(price: Int) {
    }

    override fun sendWinNotification(price: Int) {
    }

    override fun setNegativeFeedbackListener(listener: NegativeFeedbackListener?) {
    }

    override fun sendLossNotification(price: Int, reason: Int, adnId: String?) {
    }

    override fun sendLossNotification(map: MutableMap<String, Any>?) {

    }

    override fun setMediaListener(mediaListener: NativeExpressMediaListener?) {

    }

    override fun setDownloadConfirmListener(listener: com.qq.e.comm.compliance.DownloadConfirmListener?) {
    }


    override fun sendWinNotification(map: MutableMap<String, Any>?) {
    }

    override fun preloadVideo() {
    }

    override fun negativeFeedback() {
    }

    override fun onDownloadConfirm(context: Activity?, scenes: Int, infoUrl: String?, callBack: DownloadConfirmCallBack?) {
    }

    override fun setViewBindStatusListener(listener: NativeExpressADView.ViewBindStatusListener?) {
    }

    override fun getBoundData(): AdData? {
        return mAdData
    }

    override fun getApkInfoUrl(): String {
        return ""
    }

    override fun getECPMLevel(): String? {
        // Reads through the AdData, so the result equals mEcpmLevel. It is non-null because init
        // always assigns mAdData.
        return mAdData?.ecpmLevel
    }

    override fun getECPM(): Int {
        return mEcpm
    }

    override fun getExtraInfo(): Map<String, Any> {
        // The fallback map applies only if mAdData were null. The AdData itself returns a new
        // empty map on each call.
        return mAdData?.extraInfo ?: mutableMapOf()
    }

    override fun render() {
        // A View can have only one parent, so this stored view should be added through render only
        // once per wrapper.
        addView(mNativeExpressAd)
    }

    override fun destroy() {
        // Destroys the same JADFeed instance that the adapter still references in its own
        // mJADFeed.
        mJADFeed?.destroy()
    }

    /**
     * This init sits below the property declarations on purpose. Kotlin runs initializers in
     * declaration order, so the declared defaults run first and are overwritten here. If the block
     * moved above the declarations, those defaults would reset the values afterwards.
     */
    init {
        this.mEcpm = ecpm
        this.mJADFeed = mJADFeed
        this.mNativeExpressAd = nativeExpressAd
        this.mAdData = object : AdData {
            override fun getTitle(): String {
                return ""
            }

            override fun getDesc(): String {
                return ""
            }

            override fun getAdPatternType(): Int {
                return 4
            }

            override fun getECPMLevel(): String {
                return mEcpmLevel
            }

            override fun setECPMLevel(level: String?) {
                // A null level is stored as an empty string, so getECPMLevel stays non-null.
                mEcpmLevel = level ?: ""
            }

            override fun getECPM(): Int {
                // The qualified this is required because an unqualified getECPM inside the object
                // would call the AdData's own method and recurse forever.
                return this@JDNativeExpressAdDataAdapter.getECPM()
            }

            override fun <T : Any?> getProperty(type: Class<T>?): T? {
                return null
            }

            override fun getProperty(property: String?): String {
                return ""
            }

            override fun getExtraInfo(): MutableMap<String, Any> {
                return mutableMapOf()
            }

            override fun getVideoDuration(): Int {
                return 0
            }

            override fun equalsAdData(other: AdData?): Boolean {
                // Reports inequality for every argument, including this same object.
                return false
            }

        }
    }

}
