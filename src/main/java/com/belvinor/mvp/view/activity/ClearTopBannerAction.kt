/*
 * Tears down the top banner: empties its ad container, destroys the banner ad's list, hides the
 * layout, and ignores the string.
 */
package com.belvinor.mvp.view.activity

import android.view.View

class ClearTopBannerAction(private val activity: LivePlayerActivity) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.adContainer?.removeAllViews()
        activity.bannerAd?.destroyAllHybridList()
        activity.bannerLayout?.visibility = View.GONE
    }
}
