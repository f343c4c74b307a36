/*
 * Serves as the mediation SDK's custom network initializer. initializeADN only posts an empty
 * block to the UI thread through ThreadUtils, and getNetworkSdkVersion reports the fixed string
 * 1.0.0 to the mediation layer.
 */
package com.belvinor.ad.custom.bz

import android.content.Context
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.belvinor.ad.custom.util.ThreadUtils

/**
 * 聚合自己处理ADN的初始化的实现。
 */
class BeiZiCustomerConfig : MediationCustomInitLoader() {
    override fun initializeADN(
        context: Context?,
        gmCustomConfig: MediationCustomInitConfig?,
        localExtra: Map<String, Any>?
    ) {
        ThreadUtils.runOnUIThread {
        }
    }

    override fun getNetworkSdkVersion(): String {
        return "1.0.0"
    }
}
