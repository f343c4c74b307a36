/*
 * Plain stand-in for the Haorui ad SDK (cn.haorui.sdk), a service not rebuilt here: only the
 * members the project uses. A splash loader; it holds no ad and tells the listener nothing.
 */
package cn.haorui.sdk.core.ad.splash;

import android.app.Activity;
import android.view.ViewGroup;

public class SplashAdLoader {
    public SplashAdLoader(Activity activity, ViewGroup container, String adUnitId, SplashAdListener listener, int fetchDelay) {
    }
}
