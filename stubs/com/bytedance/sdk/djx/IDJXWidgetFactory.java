/*
 * Plain stand-in for the Pangrowth DJX short-drama SDK (com.bytedance.sdk.djx), a service not
 * rebuilt here: only the members the project uses. Creates drama widgets.
 */
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.params.DJXWidgetDrawParams;

public interface IDJXWidgetFactory {
    IDJXWidget createDraw(DJXWidgetDrawParams params);
}
