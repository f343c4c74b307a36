/*
 * Relays download and install events that reach the landing-page web view bridge to a per-ad
 * download listener. Each event override first runs the base LPJsCallee handling and then forwards
 * the event to the listener found by loadDownloadListener; the adId is not passed on. setAdInfo
 * and loadDownloadListener must be called before events arrive. Without the listener, events get
 * only the base-class handling. Without ad info, no download start time is recorded. The start
 * event is also reported to the shared AdDownloadManager.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;
import android.webkit.WebView;

import com.miui.zeus.landingpage.sdk.js.LPJsCallee;
import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class AdDownloadHandler extends LPJsCallee {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Ad whose start time downloadStart stamps; it may stay null, and then no timestamp is set.
     */
    private BaseAdInfo adInfo;
    /**
     * Listener looked up by uuid. It is null until loadDownloadListener runs, and every forwarding
     * step checks it for null first.
     */
    private BaseMimoDownloadListener downloadListener;

    public AdDownloadHandler(Context context, WebView webView) {
        super(context, webView);
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void downloadCancel(String adId) {
        // When PatchProxy reports the call as supported, the whole body is skipped, including the
        // base handling; the same guard wraps the other overrides here.
        if (!PatchProxy.proxy(new Object[]{adId}, this, changeQuickRedirect, false, 3298, new Class[]{String.class}, Void.TYPE).isSupported) {
            super.downloadCancel(adId);
            if (this.downloadListener != null) {
                this.downloadListener.onDownloadCancel();
            }
        }
    }

    @Override
    public void downloadFailed(String adId, int errCode) {
        if (!PatchProxy.proxy(new Object[]{adId, Integer.valueOf(errCode)}, this, changeQuickRedirect, false, 3297, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            super.downloadFailed(adId, errCode);
            if (this.downloadListener != null) {
                // Only the error code reaches the listener; the adId is dropped.
                this.downloadListener.onDownloadFailed(errCode);
            }
        }
    }

    @Override
    public void downloadFinished(String adId) {
        if (!PatchProxy.proxy(new Object[]{adId}, this, changeQuickRedirect, false, 3299, new Class[]{String.class}, Void.TYPE).isSupported) {
            super.downloadFinished(adId);
            if (this.downloadListener != null) {
                this.downloadListener.onDownloadFinished();
            }
        }
    }

    @Override
    public void downloadPaused(String adId) {
        if (!PatchProxy.proxy(new Object[]{adId}, this, changeQuickRedirect, false, 3296, new Class[]{String.class}, Void.TYPE).isSupported) {
            super.downloadPaused(adId);
            if (this.downloadListener != null) {
                this.downloadListener.onDownloadPaused();
            }
        }
    }

    @Override
    public void downloadProgressUpdated(String adId, int percent) {
        if (!PatchProxy.proxy(new Object[]{adId, Integer.valueOf(percent)}, this, changeQuickRedirect, false, 3295, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            super.downloadProgressUpdated(adId, percent);
            if (this.downloadListener != null) {
                this.downloadListener.onDownloadProgressUpdated(percent);
            }
        }
    }

    @Override
    public void downloadStart(String adId) {
        if (!PatchProxy.proxy(new Object[]{adId}, this, changeQuickRedirect, false, 3294, new Class[]{String.class}, Void.TYPE).isSupported) {
            super.downloadStart(adId);
            if (this.adInfo != null) {
                // The timestamp is written before AdDownloadManager is told, so the ad passed on
                // already carries its start time.
                this.adInfo.setDownloadStartTime(System.currentTimeMillis());
            }
            // Called even when adInfo is null, so the manager receives null in that case.
            AdDownloadManager.getInstance().onDownloadStart(this.adInfo);
            if (this.downloadListener != null) {
                this.downloadListener.onDownloadStarted();
            }
        }
    }

    @Override
    public void installFailed(String adId, int errCode) {
        if (!PatchProxy.proxy(new Object[]{adId, Integer.valueOf(errCode)}, this, changeQuickRedirect, false, 3301, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            super.installFailed(adId, errCode);
            if (this.downloadListener != null) {
                this.downloadListener.onInstallFailed(errCode);
            }
        }
    }

    @Override
    public void installStart(String adId) {
        if (!PatchProxy.proxy(new Object[]{adId}, this, changeQuickRedirect, false, 3300, new Class[]{String.class}, Void.TYPE).isSupported) {
            super.installStart(adId);
            if (this.downloadListener != null) {
                this.downloadListener.onInstallStart();
            }
        }
    }

    @Override
    public void installSuccess(String adId) {
        if (!PatchProxy.proxy(new Object[]{adId}, this, changeQuickRedirect, false, 3302, new Class[]{String.class}, Void.TYPE).isSupported) {
            super.installSuccess(adId);
            if (this.downloadListener != null) {
                this.downloadListener.onInstallSuccess();
            }
        }
    }

    public void loadDownloadListener(String uuid) {
        if (!PatchProxy.proxy(new Object[]{uuid}, this, changeQuickRedirect, false, 3293, new Class[]{String.class}, Void.TYPE).isSupported) {
            // Replaces any earlier listener with the manager's entry for this uuid.
            this.downloadListener = MimoDownloadListenerManager.getInstance().getListener(uuid);
        }
    }
}
