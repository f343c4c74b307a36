/*
 * Plain stand-in for the Pangle / GroMore ad SDK (com.bytedance.sdk.openadsdk), a service not
 * rebuilt here: only the members the project uses. Mediation constants.
 */
package com.bytedance.sdk.openadsdk.mediation;

public final class MediationConstant {
    private MediationConstant() {
    }

    /** Whether a custom network's ad can be shown. */
    public enum AdIsReadyStatus {
        AD_IS_NOT_READY
    }
}
