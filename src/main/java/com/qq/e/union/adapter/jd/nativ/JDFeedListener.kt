/*
 * Bridges callbacks from the JD feed SDK into the owning adapter: each callback writes shared
 * adapter state, forwards a numbered ADEvent to the adapter's ADListener, or both, and then logs.
 * Events are dropped silently while no listener has been set. Load success stores the price, and
 * render success wraps the view with the price stored at that moment, so a load must complete
 * before the render for the wrapper to carry it.
 */
package com.qq.e.union.adapter.jd.nativ

import android.os.SystemClock
import android.view.View
import com.ifmvo.togetherad.core.utils.logi
import com.jd.ad.sdk.feed.JADFeedListener
import com.qq.e.comm.adevent.ADEvent

class JDFeedListener(private val adapter: JDNativeExpressAdAdapter) : JADFeedListener {
    override fun onLoadSuccess() {
        // The loaded ad stays valid for 30 minutes
        adapter.mExpireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000L
        // ecpm is updated before the event fires, so a listener that reads getECPM synchronously
        // sees this load's price.
        adapter.mJADFeed?.extra?.let { adapter.ecpm = it.price }
        adapter.mADListener?.onADEvent(ADEvent(100))
        logi("Bidding-JD-Native-onLoadSuccess-ecpm=${adapter.ecpm}")
    }

    override fun onLoadFailure(code: Int, msg: String?) {
        // Load failure and render failure forward the same event number, 107, with the SDK's code
        // and message.
        adapter.mADListener?.onADEvent(ADEvent(107, code, msg))
        logi("Bidding-JD-Native-onLoadFailure-code=$code;msg=$msg")
    }

    override fun onRenderSuccess(view: View?) {
        // The list is replaced rather than appended to, so after each render it holds exactly one
        // wrapper. That wrapper copies the Int ecpm at this moment, so later changes to
        // adapter.ecpm do not reach it.
        adapter.mJDNativeExpressAdDataAdapters = arrayListOf()
        adapter.mJDNativeExpressAdDataAdapters?.add(JDNativeExpressAdDataAdapter(adapter.mContext, adapter.mJADFeed, view, adapter.ecpm))
        logi("Bidding-JD-Native-onRenderSuccess")
    }

    override fun onRenderFailure(code: Int, msg: String?) {
        adapter.mADListener?.onADEvent(ADEvent(107, code, msg))
        logi("Bidding-JD-Native-onLoadFailure-code=$code;msg=$msg")
    }

    override fun onExposure() {
        // One exposure forwards two events in a fixed order, 102 then 103.
        adapter.mADListener?.onADEvent(ADEvent(102))
        adapter.mADListener?.onADEvent(ADEvent(103))
        logi("Bidding-JD-Native-onExposure")
    }

    override fun onClick() {
        adapter.mADListener?.onADEvent(ADEvent(105))
        logi("Bidding-JD-Native-onClick")
    }

    override fun onClose() {
        adapter.mADListener?.onADEvent(ADEvent(106))
        logi("Bidding-JD-Native-onClose")
    }
}
