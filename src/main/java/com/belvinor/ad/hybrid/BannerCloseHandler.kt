/*
 * Function object that, when invoked with any string, forwards a close event for its fixed
 * provider type to the banner's listener.
 */
package com.belvinor.ad.hybrid

class BannerCloseHandler(
    private val banner: AdHelperHybridBanner,
    private val providerType: String
) : (String) -> Unit {
    override fun invoke(it: String) {
        banner.listener?.onAdClose(providerType)
    }
}
