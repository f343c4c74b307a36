package com.belvinor.ad.provider.custom

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.commonlib.utils.LogUtil
import com.belvinor.http.UserApiModule
import com.belvinor.mvp.bean.CommonJumpBean

/**
 * Shared parts of the app's own (custom) ads: where their data comes from and how their pages open.
 */
object AdUtils {

    /** The in-app browser; named, not referenced, as CommonData.router does. */
    private const val BROWSER_ACTIVITY = "com.belvinor.mvp.view.activity.ykbrowser.YKBrowser"

    /**
     * Milliseconds the custom ads wait at most, also the interstitial's countdown when the ad
     * gives none.
     */
    var maxFetchDelay = 5000

    /**
     * The address of one custom ad's data (an AdInfoBean in a DataObject) on the app's API, under
     * the same base as the Retrofit services (the api.base.url setting, else retrofitBaseUrl).
     */
    fun adUrl(code: String): String =
        System.getProperty("api.base.url", UserApiModule.retrofitBaseUrl) +
            "mtv-ad/v1/ad/custom-info?code=" + Uri.encode(code)

    /**
     * Opens a page of the ad (privacy policy, permissions, product description) in the in-app
     * browser.
     */
    fun startWeb(context: Context, url: String) {
        val bean = CommonJumpBean()
        bean.name = ""
        bean.url = url
        val intent = Intent().setClassName(context, BROWSER_ACTIVITY).putExtra("BANQUANERRORBEAN", bean)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtil.e("startWeb: nothing opens $url")
        }
    }
}
