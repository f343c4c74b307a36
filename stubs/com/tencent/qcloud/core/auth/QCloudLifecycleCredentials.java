/*
 * Plain stand-in (kind 2) for the Tencent Cloud core SDK's expiring credentials
 * (com.tencent.qcloud.core.auth), which no registry serves. Only a type here.
 */
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
}
