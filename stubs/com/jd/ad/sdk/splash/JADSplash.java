/*
 * Plain stand-in for the JD ad SDK (com.jd.ad.sdk), a service not rebuilt here: only the members
 * the project uses. A splash ad; it holds no ad, so a load fails and it has no extra data.
 */
package com.jd.ad.sdk.splash;

import android.content.Context;

import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;

public class JADSplash {
    public JADSplash(Context context, JADSlot slot) {
    }

    public void loadAd(JADSplashListener listener) {
        listener.onLoadFailure(-1, "no ad");
    }

    public JADExtra getJadExtra() {
        return null;
    }
}
