/*
 * Plain stand-in (kind 2) for the Tencent COS SDK's server-side error (com.tencent.cos.xml), which
 * no registry serves. The stand-in upload never reaches a server, so it is never built.
 */
package com.tencent.cos.xml.exception;

public class CosXmlServiceException extends Exception {
    public CosXmlServiceException(String message) {
        super(message);
    }
}
