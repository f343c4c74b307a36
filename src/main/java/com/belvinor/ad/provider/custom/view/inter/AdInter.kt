/*
 * Holds the ad info that AdInterLoadCallback stores, and show sets the shared listener before
 * launching AdInterActivity with that info.
 */
package com.belvinor.ad.provider.custom.view.inter

import android.app.Activity
import com.belvinor.mvp.bean.AdInfoBean

class AdInter(val activity: Activity, val code: String?,
              val listener: InterAdListener?) {

    internal var adInfo: AdInfoBean? = null

    fun loadAD() {

    }

    fun show(activity: Activity) {
        AdInterActivity.setListener(listener)
        AdInterActivity.startActivity(activity, adInfo)
    }

    fun destroyInterAd() {

    }

}
