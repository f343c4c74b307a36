/*
 * Plain stand-in (kind 2) for the Tencent COS SDK's result (com.tencent.cos.xml), which no
 * registry serves. Only the field the project reads; the stand-in upload never succeeds.
 */
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
