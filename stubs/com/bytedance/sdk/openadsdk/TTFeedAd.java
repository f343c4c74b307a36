/*
 * Plain stand-in for the Pangle / GroMore ad SDK (com.bytedance.sdk.openadsdk), a service not
 * rebuilt here: only the members the project uses. A feed ad; none is ever loaded, the project
 * only tests for the type.
 */
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
}
