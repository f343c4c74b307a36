/*
 * Sets up the JD ad SDK once and guards against repeating that setup, using double-checked locking
 * on a volatile flag. A call returns at once when the flag is set. Otherwise it calls
 * JADYunSdk.syncInit under the object lock, with the app id, logging off, multi-process support
 * and an OAID read from preferences. The flag is set only in the success callback, so after a
 * failure a later call tries again. The app id of the call that succeeds is the one kept.
 */
package com.qq.e.union.adapter.jd.util

import android.content.Context
import com.commonlib.utils.PreferencesUtil
import com.ifmvo.togetherad.core.utils.logi
import com.jd.ad.sdk.bl.initsdk.JADInitCallback
import com.jd.ad.sdk.bl.initsdk.JADPrivateController
import com.jd.ad.sdk.bl.initsdk.JADYunSdk
import com.jd.ad.sdk.bl.initsdk.JADYunSdkConfig

object JDAdManager {
    @Volatile
    private var isInit = false
    fun init(context: Context, appId: String) {
        if (isInit) {
            return
        }
        synchronized(this) {
            // Checking again under the lock stops a second thread that was waiting here from
            // initializing again once the first has finished.
            if (isInit) {
                return
            }
            JADYunSdk.syncInit(
                context, JADYunSdkConfig.Builder()
                    .setAppId(appId) //设置app的id
                    .setEnableLog(false) //是否开启debug日志, 开发调试时开启
                    .setPrivateController(object : JADPrivateController() {
                        override fun getOaid(): String {
                            // Read each time the SDK asks, so an OAID stored in preferences after
                            // init is still picked up.
                            return PreferencesUtil.getInstance().getString("oaid", "")
                        }
                    }) //敏感信息配置
                    .setSupportMultiProcess(true) //是否支持多进程
                    .build(), object : JADInitCallback {
                    override fun onInitSuccess() {
                        isInit = true
                        logi("Bidding-jd广告初始化成功")
                    }

                    override fun onInitFailure(code: Int, msg: String) {
                        isInit = false
                        logi("Bidding-jd广告初始化失败" + "code=" + code + ";msg=" + msg)
                    }
                })
        }
    }
}
