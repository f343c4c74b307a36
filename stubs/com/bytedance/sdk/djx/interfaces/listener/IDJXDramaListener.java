/*
 * Plain stand-in for the Pangrowth DJX short-drama SDK (com.bytedance.sdk.djx), a service not
 * rebuilt here: only the members the project uses. Events of the drama detail page (no member is
 * called by the project; its DefaultDramaListener is one).
 */
package com.bytedance.sdk.djx.interfaces.listener;

public abstract class IDJXDramaListener {
}
