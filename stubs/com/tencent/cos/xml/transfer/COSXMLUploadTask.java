/*
 * Part of the small working replacement for the Tencent COS SDK's upload task (com.tencent.cos.xml),
 * which no registry serves. Only the member the project calls. The storage server is the one the
 * setting cos.base.url names (the backend stand-in sets it to its own /cos/): once a listener is
 * set, the file's bytes are PUT at <cos.base.url><bucket>/<key>, and the listener hears on the main
 * thread onSuccess with that address as accessUrl (a GET there gives the bytes back), onFail with a
 * client exception when the file can't be read or no server answers, or with a service exception
 * when the server refuses.
 */
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

public class COSXMLUploadTask {
    private final String bucket;
    private final String key;
    private final String srcPath;

    COSXMLUploadTask(String bucket, String key, String srcPath) {
        this.bucket = bucket;
        this.key = key;
        this.srcPath = srcPath;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            CosXmlRequest request = new CosXmlRequest();
            try {
                byte[] bytes = Files.readAllBytes(Paths.get(srcPath));
                String address = System.getProperty("cos.base.url");
                if (address == null) {
                    throw new IOException("no storage server set (cos.base.url)");
                }
                address += bucket + "/" + key;
                HttpURLConnection put = (HttpURLConnection) new URL(address).openConnection();
                put.setRequestMethod("PUT");
                put.setDoOutput(true);
                try (OutputStream out = put.getOutputStream()) {
                    out.write(bytes);
                }
                int code = put.getResponseCode();
                put.disconnect();
                if (code / 100 != 2) {
                    main.post(() -> listener.onFail(request, null, new CosXmlServiceException("HTTP " + code)));
                    return;
                }
                CosXmlResult result = new CosXmlResult();
                result.accessUrl = address;
                main.post(() -> listener.onSuccess(request, result));
            } catch (IOException | RuntimeException e) {
                main.post(() -> listener.onFail(request, new CosXmlClientException(String.valueOf(e)), null));
            }
        }, "cos-upload").start();
    }
}
