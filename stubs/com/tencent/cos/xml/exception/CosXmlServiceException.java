/*
 * Part of the small working replacement for the Tencent COS SDK's server-side error
 * (com.tencent.cos.xml), which no registry serves: the storage server refused the upload.
 */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
