/*
 * Plain stand-in (kind 2) for the Tencent COS SDK's upload task (com.tencent.cos.xml), which no
 * registry serves. Only the member the project calls. No storage server is reached: once a
 * listener is set, it hears onFail with a client exception, posted to the main thread.
 */
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;

public class COSXMLUploadTask {
    COSXMLUploadTask() {
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFail(new CosXmlRequest(),
                new CosXmlClientException("upload service not available"), null));
    }
}
