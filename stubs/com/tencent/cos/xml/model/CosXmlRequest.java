/*
 * Part of the small working replacement for the Tencent COS SDK's request type
 * (com.tencent.cos.xml), which no registry serves. Only a type here.
 */
package com.tencent.cos.xml.model;

public class CosXmlRequest {
}
