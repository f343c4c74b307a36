/*
 * Plain stand-in for the Pangle / GroMore ad SDK (com.bytedance.sdk.openadsdk), a service not
 * rebuilt here: only the members the project uses. Base of a custom network's initialiser; the
 * mediation layer that would call it is not rebuilt.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

public abstract class MediationCustomInitLoader {
    public abstract void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> localExtra);

    public abstract String getNetworkSdkVersion();
}
