/*
 * Requests JD feed ads and hands each rendered view back to TogetherAd as the ad object. A request
 * builds a slot from the alias's ID in TogetherAdJD.idMap and the sizes in
 * JDProvider.NativeExpress. It then creates a JADFeed and maps the feed's SDK callbacks onto
 * TogetherAd's native express callbacks. Each rendered view is keyed to its feed so that
 * destroyNativeExpressAd can tear down the right one; the class extends JDProviderSplash so one
 * provider covers both ad kinds.
 */
package com.dravera.jd.provider

import android.app.Activity
import android.view.View
import com.ifmvo.togetherad.core.listener.NativeExpressListener
import com.jd.ad.sdk.dl.model.JADSlot
import com.jd.ad.sdk.feed.JADFeed
import com.jd.ad.sdk.feed.JADFeedListener
import com.dravera.jd.TogetherAdJD

abstract class JDProviderNativeExpress : JDProviderSplash() {

    /**
     * The latest feed. A new request replaces it without destroying the previous one.
     */
    private var feed: JADFeed? = null

    /**
     * The feed of each rendered view, so destroying an ad acts on its own feed.
     */
    private val feeds = HashMap<View, JADFeed>()

    override fun getNativeExpressAdList(
        activity: Activity,
        adProviderType: String,
        alias: String,
        adCount: Int,
        listener: NativeExpressListener
    ) {
        // The start callback fires before the slot is built, so listeners see the request even
        // when loading later fails.
        callbackNativeExpressStartRequest(adProviderType, alias, listener)

        // An alias missing from idMap yields an empty slot ID rather than an exception.
        val posId = TogetherAdJD.idMap[alias] ?: ""
        val slot = JADSlot.Builder()
            .setSlotID(posId)
            .setSize(
                JDProvider.NativeExpress.expressViewWidth,
                JDProvider.NativeExpress.expressViewHeight
            )
            .setCloseButtonHidden(true)
            .build()
        feed = JADFeed(activity, slot)
        feed?.run {
            loadAd(object : JADFeedListener {
                override fun onLoadSuccess() {
                    // 成功加载广告物料
                }

                override fun onLoadFailure(code: Int, msg: String?) {
                    callbackNativeExpressFailed(adProviderType, alias, listener, code, msg)
                }

                override fun onRenderSuccess(view: View?) {
                    if (view == null) {
                        callbackNativeExpressFailed(
                            adProviderType,
                            alias,
                            listener,
                            -1,
                            "view is null"
                        )
                    } else {
                        // this@run is the JADFeed that produced view; it is recorded so that a
                        // later destroy acts on that feed.
                        feeds[view] = this@run
                        // Each render reports one view, so the loaded list handed on here has
                        // exactly one element.
                        callbackNativeExpressLoaded(
                            adProviderType,
                            alias,
                            listener,
                            mutableListOf<Any>(view)
                        )
                    }
                }

                override fun onRenderFailure(code: Int, msg: String?) {
                    callbackNativeExpressFailed(adProviderType, alias, listener, code, msg)

                }

                // The render-success callback fires on the SDK's exposure event, not on its render
                // event.
                override fun onExposure() {
                    // 广告曝光
                    callbackNativeExpressRenderSuccess(adProviderType, alias, listener)
                }

                override fun onClick() {
                    // 广告点击
                    callbackNativeExpressClicked(adProviderType, alias, listener)
                }

                override fun onClose() {
                    // 广告关闭
                    callbackNativeExpressClosed(adProviderType, alias, listener)
                }
            })
        }
    }

    /**
     * Removes and destroys the feed that rendered adObject and forgets it; other objects are left
     * untouched.
     */
    override fun destroyNativeExpressAd(adObject: Any) {
        // An object the map does not hold, including a view already destroyed, makes remove return
        // null, and the block is skipped.
        feeds.remove(adObject)?.run {
            removeFeedView()
            destroy()
            // Clears the latest-feed reference only when it points at the feed just destroyed.
            if (this === feed) feed = null
        }
    }

    override fun nativeExpressAdIsBelongTheProvider(adObject: Any): Boolean {
        // Every View is claimed, including views this provider did not create.
        return adObject is View
    }
}
