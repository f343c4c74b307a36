/*
 * Plain stand-in for the AnyThink (TopOn) ad SDK (com.anythink), a service not rebuilt here: only
 * the members the project uses. The material of a native ad (the project reads its type: "1" is
 * video).
 */
package com.anythink.nativead.api;

public interface ATNativeMaterial {
    String getAdType();
}
