/*
 * Holds the settings used to configure the DP SDK and the flag recording whether its start
 * succeeded. Callers should set disableABTest, newUser and aliveSec before init, because initDp
 * reads them once into the config builder. init prints and swallows any exception raised during
 * setup, which leaves isDPStarted false. When DPSdk.start reports back, the result is stored,
 * logged and posted to the default EventBus as a DPInitEvent.
 */
package com.belvinor.pangrowth.media.init

import android.app.Application
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.DPSdkConfig
import com.bytedance.sdk.dp.IDPPrivacyController
import com.commonlib.utils.LogUtil
import com.belvinor.constant.Const
import com.belvinor.eventbus.DPInitEvent
import org.greenrobot.eventbus.EventBus

object MediaInitHelper {

    const val TAG = "MediaInitHelper"

    /**
     * 是否开启青少年模式
     */
    @JvmField
    var isTeenMode: Boolean = false

    private var disableABTest: Boolean = false

    private var newUser: Boolean = false

    /**
     * Written only through setDPStarted, which the start callback calls with its result; false
     * until then.
     */
    private var isDPStarted: Boolean = false

    /**
     * Passed unchanged to aliveSeconds, so it is zero unless set before init.
     */
    private var aliveSec = 0

    /**
     * 是否初始化成功
     */
    fun isDPStarted() = isDPStarted

    fun setDPStarted(isDPStarted: Boolean) {
        this.isDPStarted = isDPStarted
    }

    /**
     * 是否关闭AB实验
     */
    fun getDisableABTest() = disableABTest

    fun setDisableABTest(disableABTest: Boolean) {
        this.disableABTest = disableABTest
    }

    /**
     * 是否是新用户
     */
    fun getNewUser() = newUser

    fun setNewUser(newUser: Boolean) {
        this.newUser = newUser
    }

    /**
     * 存活计时时间
     */
    fun getAliveSec() = aliveSec

    fun setAliveSec(aliveSec: Int) {
        this.aliveSec = aliveSec
    }

    /**
     * Callers get no signal from a caught exception, so they should rely on DPInitEvent or
     * isDPStarted instead.
     */
    fun init(application: Application) {
        try {
            initDp(application)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initDp(application: Application) {
        val builder = DPSdkConfig.Builder()
            .debug(false)
            .disableABTest(getDisableABTest())
            .newUser(getNewUser())
            .aliveSeconds(getAliveSec())
            .interestType(10)
        // luck SDK配置
        val luckConfig = DPSdkConfig.LuckConfig()
            .application(application)
            .enableLuck(false)
        builder.luckConfig(luckConfig)
        val config = builder.build()
        // 隐私配置控制器
        config.setPrivacyController(object : IDPPrivacyController() {
            override fun isTeenagerMode(): Boolean {
                // Reads the field on each call rather than a copy taken at init.
                return isTeenMode
            }

            override fun isCanUseAndroidId(): Boolean {
                return false
            }

            override fun isCanUseICCID(): Boolean {
                return false
            }

            override fun isCanUseMac(): Boolean {
                return false
            }

            override fun isCanUseOperatorInfo(): Boolean {
                return false
            }

            override fun isCanUsePhoneState(): Boolean {
                return false
            }

            override fun isCanUseSerialNumber(): Boolean {
                return false
            }
        })
        DPSdk.init(application, Const.getAssetsFileName(application), config)

        // 启动结果监听
        DPSdk.start { bSuccess, msg ->
            setDPStarted(bSuccess)
            LogUtil.i("init result=$bSuccess, msg=$msg")
            // Posted on both success and failure, so subscribers must check the flag.
            EventBus.getDefault().post(DPInitEvent(bSuccess))
        }
    }
}
