package com.belvinor.constant

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.belvinor.mvp.bean.CommonJumpBean
import com.commonlib.utils.AppVersionUtil
import com.commonlib.utils.LogUtil
import com.commonlib.utils.NetworkUtils
import com.commonlib.utils.PreferencesUtil

/**
 * The parameters the app's server expects with requests, and the router for the jump links it
 * hands out.
 */
object CommonData {
    /** The in-app browser; named, not referenced, so this object does not depend on the screen. */
    private const val BROWSER_ACTIVITY = "com.belvinor.mvp.view.activity.ykbrowser.YKBrowser"

    /**
     * The fields every request starts from: the device (its Android id), platform and product,
     * the statistics number of the package, the terminal kind and the version code. Callers add
     * their own fields to the returned map.
     */
    fun request(context: Context): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["deviceIdentification"] = androidId(context)
        map["platformId"] = "1"
        map["productId"] = "1"
        map["statisticsNo"] = AppVersionUtil.getStatisticsNo(context).toString()
        map["terminal"] = "android"
        map["versionCode"] = AppVersionUtil.getVersionCode(context).toString()
        return map
    }

    /** The advertising ids stored when the OAID service answered ("" until then). */
    fun oAid(context: Context): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["oaid"] = PreferencesUtil.getInstance().getString("oaid")
        map["aaid"] = PreferencesUtil.getInstance().getString("aaid")
        return map
    }

    /** Brand, model, system version, network operator and network kind of the device. */
    fun deviceInfo(context: Context): HashMap<String, String> {
        val map = HashMap<String, String>()
        map["deviceBrand"] = Build.BRAND ?: ""
        map["systemModel"] = Build.MODEL ?: ""
        map["systemVersion"] = Build.VERSION.RELEASE ?: ""
        map["isp"] = networkOperatorName(context)
        map["network"] = when {
            NetworkUtils.checkNetworkWifi(context) -> "wifi"
            NetworkUtils.checkNetwork2G3G4G(context) -> "mobile"
            else -> "noNetWork"
        }
        return map
    }

    /**
     * Opens a jump link: web addresses in the in-app browser, any other scheme (app deep links,
     * market, other apps) through the system. An empty link or one no app handles does nothing.
     */
    fun router(context: Context, url: String) {
        if (url.isBlank()) {
            return
        }
        val intent = if (url.startsWith("http://") || url.startsWith("https://")) {
            val bean = CommonJumpBean()
            bean.name = ""
            bean.url = url
            Intent().setClassName(context, BROWSER_ACTIVITY).putExtra("BANQUANERRORBEAN", bean)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUtil.e("router: nothing opens $url")
        }
    }

    @SuppressLint("HardwareIds")
    private fun androidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    private fun networkOperatorName(context: Context): String {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return manager?.networkOperatorName ?: ""
    }
}
