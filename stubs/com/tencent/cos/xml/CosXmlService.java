/*
 * Plain stand-in (kind 2) for the Tencent COS SDK's service client (com.tencent.cos.xml), which no
 * registry serves. Only the constructor the project calls; the stand-in transfer manager does the
 * (failing) upload.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

public class CosXmlService {
    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
    }
}
