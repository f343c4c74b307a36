/*
 * Plain stand-in for the Pangle / GroMore ad SDK (com.bytedance.sdk.openadsdk), a service not
 * rebuilt here: only the members the project uses. Whoever initialises it (TogetherAdCsj.init)
 * reports Callback.success, as the SDK does once started; no ad is ever loaded.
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
