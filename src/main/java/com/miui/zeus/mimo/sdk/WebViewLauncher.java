/*
 * Opens WebViewActivity either for a bare URL through openUrl or for an ad landing page through
 * openAdLanding. Both public methods check their inputs, log, and call startWebViewActivity,
 * returning true once that call returns without throwing and false on rejected input or a caught
 * exception. startWebViewActivity stores the ad info in AdInfoCache and the download listener in
 * MimoDownloadListenerManager under caller-supplied keys, so the intent carries only those keys
 * rather than the objects. Each method first calls PatchProxy.proxy and returns its result when
 * isSupported is set.
 */
package com.miui.zeus.mimo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import mimo_1011.strings.decoder.StringDecoder;

public final class WebViewLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Computed once at class load and shared by every log call in this class.
     */
    private static final String logTag = StringDecoder.decode(new byte[]{}, "");

    /**
     * 打开H5落地页
     *
     * @param context 上下文
     * @param url 落地页地址
     * @return 是否成功打开
     */
    public static boolean openUrl(Context context, String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, url}, null, changeQuickRedirect, true, 2714,
                new Class[]{Context.class, String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // A null context or a null or empty url returns false before anything starts; because
            // the check is inside the try, any exception from logging or launching is also turned
            // into false.
            if (context == null || TextUtils.isEmpty(url)) {
                return false;
            }
            Logger.info(logTag, StringDecoder.decode(new byte[]{}, ""));
            // The ad and listener arguments are null here, so only the URL extra can be set.
            startWebViewActivity(context, url, null, null, null, null);
            return true;
        } catch (Exception e) {
            Logger.errorWithThrowable(logTag, StringDecoder.decode(new byte[]{}, ""), e);
        }
        return false;
    }

    /**
     * 打开H5落地页
     *
     * @param context    上下文
     * @param adKey      广告信息的键
     * @param adInfo     广告信息
     * @param listenerKey 下载监听器的键
     * @param listener   下载监听器
     * @return 是否成功打开
     */
    public static boolean openAdLanding(Context context, String adKey, BaseAdInfo adInfo, String listenerKey, BaseMimoDownloadListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, adKey, adInfo, listenerKey, listener}, null,
                changeQuickRedirect, true, 2715,
                new Class[]{Context.class, String.class, BaseAdInfo.class, String.class, BaseMimoDownloadListener.class},
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // This check sits outside the try, so a null context or null ad info returns false without
        // logging.
        if (context == null || adInfo == null) {
            return false;
        }
        try {
            // An ad with no landing page URL is rejected; the URL itself never goes into the
            // intent, only adKey after adInfo has been cached.
            if (TextUtils.isEmpty(adInfo.getLandingPageUrl())) {
                return false;
            }
            Logger.info(logTag, StringDecoder.decode(new byte[]{}, ""));
            // url is null here, so no URL extra is added; if adKey is empty, adInfo is neither
            // cached nor passed, yet this still returns true.
            startWebViewActivity(context, null, adKey, adInfo, listenerKey, listener);
            return true;
        } catch (Exception e) {
            Logger.errorWithThrowable(logTag, StringDecoder.decode(new byte[]{}, ""), e);
            return false;
        }
    }

    private static void startWebViewActivity(Context context, String url, String adKey, BaseAdInfo adInfo, String listenerKey, BaseMimoDownloadListener listener) {
        if (PatchProxy.proxy(new Object[]{context, url, adKey, adInfo, listenerKey, listener}, null, changeQuickRedirect, true, 2716,
                new Class[]{Context.class, String.class, String.class, BaseAdInfo.class, String.class,
                BaseMimoDownloadListener.class}, void.class).isSupported) {
            return;
        }
        // Both public callers already reject a null context; this guard covers any other direct
        // call.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);

        // 传递URL
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), url);
        }

        // 传递广告信息
        if (!TextUtils.isEmpty(adKey) && adInfo != null) {
            // The entry is cached before the key goes into the intent, so the key names a stored
            // entry by the time the activity is launched.
            AdInfoCache.put(adKey, adInfo);
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), adKey);
        }

        // 注册下载监听器
        if (!TextUtils.isEmpty(listenerKey) && listener != null) {
            // Registration needs both a non-empty key and a non-null listener; otherwise no
            // listener extra is added.
            MimoDownloadListenerManager.getInstance().addListener(listenerKey, listener);
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), listenerKey);
        }

        // Unlike the conditional extras above, this pair is added on every launch.
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""));

        // Starting an activity from a non-Activity context such as an Application or Service needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws; an Activity context launches into its
        // own task.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // An exception here propagates to the public caller, whose catch block logs it and returns
        // false.
        context.startActivity(intent);
    }
}
