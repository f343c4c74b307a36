/*
 * Plain stand-in for the Pangrowth DJX short-drama SDK (com.bytedance.sdk.djx), a service not
 * rebuilt here: only the members the project uses. Events of the drama home page.
 */
package com.bytedance.sdk.djx.interfaces.listener;

import com.bytedance.sdk.djx.model.DJXDrama;

import java.util.Map;

public abstract class IDJXDramaHomeListener {
    public void onItemClick(DJXDrama drama, Map<String, Object> map) {
    }
}
