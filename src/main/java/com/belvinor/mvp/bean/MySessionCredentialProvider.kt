/*
 * Supplies session credentials for the Tencent COS SDK, built from a CosInfoBean passed in at
 * construction.
 */
package com.belvinor.mvp.bean

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials

class MySessionCredentialProvider(private val cosInfoBean: CosInfoBean) : BasicLifecycleCredentialProvider() {
    override fun fetchNewCredentials(): QCloudLifecycleCredentials {
        // Each fetch builds credentials from the bean's current fields, so a refresh returns
        // whatever token and times the bean holds then.
        return SessionQCloudCredentials(
            cosInfoBean.secretId,
            cosInfoBean.secretKey,
            cosInfoBean.token,
            cosInfoBean.startTime,
            cosInfoBean.expiredTime
        )
    }
}
