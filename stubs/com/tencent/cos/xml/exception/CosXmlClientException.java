/*
 * Part of the small working replacement for the Tencent COS SDK's client-side error
 * (com.tencent.cos.xml), which no registry serves.
 */
package com.tencent.cos.xml.exception;

public class CosXmlClientException extends Exception {
    public CosXmlClientException(String message) {
        super(message);
    }
}
