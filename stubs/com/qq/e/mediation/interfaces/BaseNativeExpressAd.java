/*
 * Plain stand-in for the GDT ad SDK (com.qq.e), a service not rebuilt here: only the members the
 * project uses. Base of a custom network's express ad adapter (the project's adapter implements
 * the abstract members); the mediation layer that would drive it is not rebuilt.
 */
package com.qq.e.mediation.interfaces;

import android.content.Context;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.constants.LoadAdParams;

import java.util.Map;

public abstract class BaseNativeExpressAd {

    public BaseNativeExpressAd(Context context, ADSize adSize, String appId, String posId, String ext) {
    }

    public abstract int getECPM();

    public abstract Map<String, Object> getExtraInfo();

    public abstract void loadAD(int count);

    public abstract void loadAD(int count, LoadAdParams params);

    public abstract void setAdListener(ADListener listener);

    public abstract void setECPMLevel(String level);

    public abstract void setMaxVideoDuration(int maxVideoDuration);

    public abstract void setMinVideoDuration(int minVideoDuration);

    public abstract void setServerSideVerificationOptions(ServerSideVerificationOptions options);

    public abstract void setVideoOption(VideoOption videoOption);

    public abstract String getReqId();

    /** Bidding results; nobody bids here, so they are only received. */
    public void sendLossNotification(int price, int reason, String adnId) {
    }

    public void sendWinNotification(int price) {
    }
}
