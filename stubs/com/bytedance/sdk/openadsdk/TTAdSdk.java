/*
 * Plain stand-in for the Pangle / GroMore ad SDK (com.bytedance.sdk.openadsdk), a service not
 * rebuilt here: only the members the project uses. The SDK never starts: whoever initialises it
 * (TogetherAdCsj.init) reports Callback.fail.
 */
package com.bytedance.sdk.openadsdk;

public final class TTAdSdk {
    private TTAdSdk() {
    }

    /** Result of the SDK initialisation. */
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }
}
