/*
 * Part of the small working replacement for the Tencent COS SDK's transfer manager
 * (com.tencent.cos.xml), which no registry serves. Only the members the project calls; the upload
 * itself is COSXMLUploadTask's.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    public TransferManager(CosXmlService service, TransferConfig config) {
    }

    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        return new COSXMLUploadTask(bucket, cosPath, srcPath);
    }
}
