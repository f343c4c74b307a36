/*
 * Plain stand-in for the Pangle / GroMore ad SDK (com.bytedance.sdk.openadsdk), a service not
 * rebuilt here: only the members the project uses. An ad request slot.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
}
