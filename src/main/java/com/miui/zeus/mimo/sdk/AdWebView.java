/*
 * A WebView subclass for ad landing pages that hands download and ad-info work to one
 * AdDownloadHandler per view. The handler is created lazily on first use and also serves as this
 * view's LPJsCallee. destroy() releases it, and a later call creates a fresh one. Each method
 * first calls PatchProxy.proxy, and when that reports isSupported, the proxy's result is returned
 * and the normal body is skipped.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.util.AttributeSet;

import com.miui.zeus.landingpage.sdk.LPWebView;
import com.miui.zeus.landingpage.sdk.js.LPJsCallee;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class AdWebView
        extends LPWebView {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on demand by getAdHandler and cleared in destroy(), so it is null before first use
     * and after destroy.
     */
    private AdDownloadHandler adHandler;

    public AdWebView(Context context) {
        super(context);
    }

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Lazy accessor: only the context passed on the first call is used to build the handler, and
     * later calls return the cached one whatever context they pass.
     */
    public AdDownloadHandler getAdHandler(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3305, new Class[]{Context.class}, AdDownloadHandler.class);
        if (result.isSupported) {
            return (AdDownloadHandler) result.result;
        }
        if (this.adHandler == null) {
            this.adHandler = new AdDownloadHandler(context, this);
        }
        return this.adHandler;
    }

    public void setDownloadID(String downloadId) {
        if (PatchProxy.proxy(new Object[]{downloadId}, this, changeQuickRedirect, false, 3303, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        AdDownloadHandler handler = getAdHandler(getContext());
        if (handler != null) {
            handler.loadDownloadListener(downloadId);
        }
    }

    public void setAdInfo(BaseAdInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 3304, new Class[]{BaseAdInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        AdDownloadHandler handler = getAdHandler(getContext());
        if (handler != null) {
            handler.setAdInfo(info);
        }
    }

    /**
     * The WebView is destroyed first, then the handler is told to clean up and dropped, so a later
     * setter call builds a new handler.
     */
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3306, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.destroy();
        if (this.adHandler != null) {
            this.adHandler.onDestroy();
            this.adHandler = null;
        }
    }

    /**
     * Returns the same handler the setters use, so the JS bridge and download state share one
     * object.
     */
    public LPJsCallee getLPJsCallee(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 3307, new Class[]{Context.class}, LPJsCallee.class);
        if (result.isSupported) {
            return (LPJsCallee) result.result;
        }
        return getAdHandler(context);
    }
}
