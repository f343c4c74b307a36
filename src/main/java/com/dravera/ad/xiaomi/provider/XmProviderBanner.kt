/*
 * Holds the current banner ad, and destroying it also clears the reference, so a second call does
 * nothing.
 */
package com.dravera.ad.xiaomi.provider

import com.miui.zeus.mimo.sdk.BannerAd

abstract class XmProviderBanner : XmProviderNativeExpress() {
    var bannerAd: BannerAd? = null
    override fun destroyBannerAd() {
        bannerAd?.destroy()
        bannerAd = null
    }
}
