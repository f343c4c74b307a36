/*
 * Plain stand-in for the AnyThink (TopOn) ad SDK (com.anythink), a service not rebuilt here: only
 * the members the project uses. A loaded native ad; none is ever loaded.
 */
package com.anythink.nativead.api;

public abstract class NativeAd {
    public abstract boolean isNativeExpress();

    public abstract ATNativeMaterial getAdMaterial();

    public abstract void resumeVideo();

    public abstract void pauseVideo();

    public abstract void destory();
}
