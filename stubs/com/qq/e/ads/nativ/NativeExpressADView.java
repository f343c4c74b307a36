/*
 * Plain stand-in for the GDT ad SDK (com.qq.e), a service not rebuilt here: only the members the
 * project uses. The view of one express ad; the project's adapter (a subclass) implements every
 * member.
 */
package com.qq.e.ads.nativ;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.pi.AdData;

import java.util.Map;

public abstract class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    /** Told when the view is bound to / unbound from its ad. */
    public interface ViewBindStatusListener {
    }

    public abstract boolean isValid();

    public abstract void setAdSize(ADSize adSize);

    public abstract void setBidECPM(int price);

    public abstract void sendWinNotification(int price);

    public abstract void sendWinNotification(Map<String, Object> map);

    public abstract void sendLossNotification(int price, int reason, String adnId);

    public abstract void sendLossNotification(Map<String, Object> map);

    public abstract void setNegativeFeedbackListener(NegativeFeedbackListener listener);

    public abstract void setMediaListener(NativeExpressMediaListener mediaListener);

    public abstract void setDownloadConfirmListener(DownloadConfirmListener listener);

    public abstract void preloadVideo();

    public abstract void negativeFeedback();

    public abstract void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);

    public abstract void setViewBindStatusListener(ViewBindStatusListener listener);

    public abstract AdData getBoundData();

    public abstract String getApkInfoUrl();

    public abstract String getECPMLevel();

    public abstract int getECPM();

    public abstract Map<String, Object> getExtraInfo();

    public abstract void render();

    public abstract void destroy();
}
