/*
 * Plain stand-in (kind 2) for the Tencent Cloud core SDK's temporary-key credentials
 * (com.tencent.qcloud.core.auth), which no registry serves. Only the constructor the project
 * calls. The times are int, as the caller passes them (CosInfoBean's Int fields); the stand-in
 * upload never signs a request, so nothing reads them.
 */
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    public SessionQCloudCredentials(String secretId, String secretKey, String token, int startTime, int expiredTime) {
    }
}
