/*
 * Plain stand-in for the Pangrowth DJX short-drama SDK (com.bytedance.sdk.djx), a service not
 * rebuilt here: only the members the project uses. Ad events inside the drama widgets.
 */
package com.bytedance.sdk.djx.interfaces.listener;

public abstract class IDJXAdListener {
}
