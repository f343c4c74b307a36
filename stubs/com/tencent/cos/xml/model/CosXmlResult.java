/*
 * Part of the small working replacement for the Tencent COS SDK's result (com.tencent.cos.xml),
 * which no registry serves. Only the field the project reads: the uploaded object's address.
 */
package com.tencent.cos.xml.model;

public class CosXmlResult {
    public String accessUrl;
}
