/*
 * Plain stand-in for the GDT ad SDK (com.qq.e), a service not rebuilt here: only the members the
 * project uses. Base of a custom network's splash adapter (the project's adapter implements the
 * abstract members); the mediation layer that would drive it is not rebuilt.
 */
package com.qq.e.mediation.interfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.constants.LoadAdParams;

import java.util.Map;

public abstract class BaseSplashAd {

    public BaseSplashAd(Context context, String appId, String posId, String ext) {
    }

    public abstract int getECPM();

    public abstract Map<String, Object> getExtraInfo();

    public abstract void setServerSideVerificationOptions(ServerSideVerificationOptions options);

    public abstract void setDeveloperLogo(int logoRes);

    public abstract void setDeveloperLogo(byte[] logoData);

    public abstract void setADListener(ADListener listener);

    public abstract void setFetchDelay(int fetchDelay);

    public abstract void fetchAdOnly();

    public abstract void fetchFullScreenAdOnly();

    public abstract void showFullScreenAd(ViewGroup container);

    public abstract void setSkipView(View view);

    public abstract boolean isValid();

    public abstract void zoomOutAnimationFinish();

    public abstract void setSupportZoomOut(boolean isSupport);

    public abstract Bitmap getZoomOutBitmap();

    public abstract String getReqId();

    public abstract String getECPMLevel();

    public abstract void setLoadAdParams(LoadAdParams params);

    /** Bidding results; nobody bids here, so they are only received. */
    public void sendLossNotification(int price, int reason, String adnId) {
    }

    public void sendWinNotification(int price) {
    }

    public void setBidECPM(int price) {
    }
}
