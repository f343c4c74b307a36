/*
 * Plain stand-in for the AnyThink (TopOn) ad SDK (com.anythink), a service not rebuilt here: only
 * the members the project uses. A loaded native ad; none is ever loaded.
 */
package com.anythink.nativead.api;

import android.view.View;

public abstract class NativeAd {
    public abstract boolean isNativeExpress();

    public abstract ATNativeMaterial getAdMaterial();

    public abstract void resumeVideo();

    public abstract void pauseVideo();

    public abstract void destory();

    public abstract void setNativeEventListener(ATNativeEventListener listener);

    public abstract void setDislikeCallbackListener(ATNativeDislikeListener listener);

    /** Puts the ad into the container; selfRenderView is the app's own layout, null for express. */
    public abstract void renderAdContainer(ATNativeAdView view, View selfRenderView);

    /** Registers the views for exposure and clicks; info may be null for express ads. */
    public abstract void prepare(ATNativeAdView view, ATNativePrepareInfo info);
}
