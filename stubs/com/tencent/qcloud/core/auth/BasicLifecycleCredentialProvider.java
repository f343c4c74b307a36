/*
 * Plain stand-in (kind 2) for the Tencent Cloud core SDK's credential provider base
 * (com.tencent.qcloud.core.auth), which no registry serves. Only the member the project
 * overrides; the stand-in upload asks for none.
 */
package com.tencent.qcloud.core.auth;

public abstract class BasicLifecycleCredentialProvider {
    protected abstract QCloudLifecycleCredentials fetchNewCredentials();
}
