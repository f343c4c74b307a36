/*
 * Configures and starts the DJX SDK for an application and reports whether the start succeeded to
 * an optional callback. init hands straight to startSdk, which builds a config marked as a new
 * user, attaches privacy controllers, initializes the SDK with the asset file name from Const, and
 * then starts it. The start callback goes through notifyInitResult, which logs and forwards only
 * the success flag.
 */
package com.belvinor.pangrowth.media

import android.app.Application
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.DJXSdkConfig
import com.bytedance.sdk.djx.IDJXPrivacyController
import com.commonlib.utils.LogUtil
import com.belvinor.constant.Const

object DJXHolder {

    /**
     * The callback may be null; the result is then only logged.
     */
    fun init(application: Application, callback: ((Boolean) -> Unit)?) {
        startSdk(application, callback)
    }

    private fun startSdk(application: Application, callback: ((Boolean) -> Unit)?) {
        // 设置SDK配置信息
        val config = DJXSdkConfig.Builder()
            .newUser(true) // 设置是否新用户
            .build()
        config.setPrivacyController(object : IDJXPrivacyController() {
            override fun isTeenagerMode(): Boolean {
                return false
            }
        }) // 不开启青少年模式

        // 以下6项用户隐私信息均不允许读取
        config.setPrivacyController(object : IDJXPrivacyController() {
            // Each override returns false, so the SDK is told it may not read that identifier.
            override fun isCanUseSerialNumber(): Boolean {
                return false
            }

            override fun isCanUseOperatorInfo(): Boolean {
                return false
            }

            override fun isCanUseMac(): Boolean {
                return false
            }

            override fun isCanUseICCID(): Boolean {
                return false
            }

            override fun isCanUseAndroidId(): Boolean {
                return false
            }

            override fun isCanUsePhoneState(): Boolean {
                return false
            }
        })

        // sdk初始化配置
        DJXSdk.init(
            application,
            Const.getAssetsFileName(application),
            config
        )

        // sdk启动
        DJXSdk.start { isSuccess, msg ->
            notifyInitResult(callback, isSuccess, msg)
        }
    }

    private fun notifyInitResult(callback: ((Boolean) -> Unit)?, isSuccess: Boolean, msg: String?) {
        LogUtil.d("doInitTask: $isSuccess, $msg")
        // The message is not passed on, so callers see only the Boolean and failure details exist
        // only in the logs.
        callback?.invoke(isSuccess)
        LogUtil.i(if (isSuccess) "初始化成功" else "初始化失败：$msg")
    }
}
