/*
 * Plain stand-in for the Haorui ad SDK (cn.haorui.sdk), a service not rebuilt here: only the
 * members the project uses. Splash events.
 */
package cn.haorui.sdk.core.ad.splash;

import cn.haorui.sdk.core.loader.AdPlatformError;

public interface SplashAdListener {
    void onAdReady(ISplashAd<?> splashAd);

    void onAdPresent(ISplashAd<?> splashAd);

    void onAdExposure();

    void onAdSkip(ISplashAd<?> splashAd);

    void onAdTimeOver(ISplashAd<?> splashAd);

    void onAdTick(long leftMilliseconds);

    void onAdClosed();

    void onAdError();

    void onAdPlatformError(AdPlatformError error);

    void onAdRenderFail(String msg, int vendorAdCode);
}
