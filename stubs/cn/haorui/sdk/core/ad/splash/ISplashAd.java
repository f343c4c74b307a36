/*
 * Plain stand-in for the Haorui ad SDK (cn.haorui.sdk), a service not rebuilt here: only the
 * members the project uses. A loaded splash ad; none is ever loaded.
 */
package cn.haorui.sdk.core.ad.splash;

public interface ISplashAd<T> {
    void setInteractionListener(InteractionListener listener);

    /** Told when the splash is clicked. */
    interface InteractionListener {
        void onAdClicked();
    }
}
