/*
 * Plain stand-in for the JD ad SDK (com.jd.ad.sdk), a service not rebuilt here: only the members
 * the project uses. A feed ad; it holds no ad, so a load fails and it has no extra data and nothing
 * to remove or destroy.
 */
package com.jd.ad.sdk.feed;

import android.content.Context;

import com.jd.ad.sdk.dl.model.JADExtra;
import com.jd.ad.sdk.dl.model.JADSlot;

public class JADFeed {
    public JADFeed(Context context, JADSlot slot) {
    }

    public void loadAd(JADFeedListener listener) {
        listener.onLoadFailure(-1, "no ad");
    }

    public JADExtra getExtra() {
        return null;
    }

    public void removeFeedView() {
    }

    public void destroy() {
    }
}
