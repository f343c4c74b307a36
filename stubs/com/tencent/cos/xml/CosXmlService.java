/*
 * Part of the small working replacement for the Tencent COS SDK's service client
 * (com.tencent.cos.xml), which no registry serves. Only the constructor the project calls; the
 * transfer manager does the upload.
 */
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

public class CosXmlService {
    public CosXmlService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
    }
}
