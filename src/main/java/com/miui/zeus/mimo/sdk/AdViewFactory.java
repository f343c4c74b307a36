/*
 * Builds the ad view for each ad format, choosing between a remote (binder) view and a locally
 * rendered one. Each factory method first offers the call to the patch proxy through
 * changeQuickRedirect and returns the patched result when it is supported. Otherwise it decides
 * from a flag or from the ad's BaseAdInfo. Template ads take an extra branch: icon templates are
 * checked first, known template kinds then get a native view, and every other kind falls back to a
 * web view.
 */
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import com.miui.zeus.mimo.sdk.ad.banner.view.BannerAdViewNew;
import com.miui.zeus.mimo.sdk.ad.banner.view.BannerRemoteAdView;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialAdView;
import com.miui.zeus.mimo.sdk.ad.interstitial.binder.InterstitialRemoteAdView;
import com.miui.zeus.mimo.sdk.ad.reward.binder.RewardRemoteView;
import com.miui.zeus.mimo.sdk.ad.template.TemplateAdIconView;
import com.miui.zeus.mimo.sdk.ad.template.TemplateAdWebView;
import com.miui.zeus.mimo.sdk.ad.template.TemplateNativeAdView;
import com.miui.zeus.mimo.sdk.ad.template.TemplateNativeRemoteAdView;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class AdViewFactory {
    /**
     * Patch redirect shared by all the static methods here; when it handles a call, the method
     * body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static BannerAdView createBannerView(Context context, boolean useBinderView) {
        // The boolean is passed to the proxy boxed as a Byte, 1 for true and 0 for false, together
        // with the declared parameter types and return type.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Byte(useBinderView ? (byte) 1 : (byte) 0)},
                null, changeQuickRedirect, true, 2968, new Class[]{Context.class, boolean.class}, BannerAdView.class);
        if (result.isSupported) {
            return (BannerAdView) result.result;
        }
        // Logs the requested flag value before the view is created.
        Logger.debug(mimo_1011.s.s.s.d(new byte[]{}, ""), mimo_1011.s.s.s.d(new byte[]{}, "") + useBinderView);
        if (useBinderView) {
            return new BannerRemoteAdView(context);
        } else {
            return new BannerAdViewNew(context);
        }
    }

    public static RewardAdView createRewardView(Context context, BaseAdInfo baseAdInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, baseAdInfo}, null, changeQuickRedirect, true, 2969,
                new Class[]{Context.class, BaseAdInfo.class}, RewardAdView.class);
        if (result.isSupported) {
            return (RewardAdView) result.result;
        }
        // baseAdInfo must be non-null, since useBinderView() is called on it directly; true gives
        // the remote view and false the local one.
        if (baseAdInfo.useBinderView()) {
            return new RewardRemoteView(context);
        } else {
            return new RewardAdViewNew(context);
        }
    }

    public static InterstitialAdView2 createInterstitialView(Context context, BaseAdInfo baseAdInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, baseAdInfo}, null, changeQuickRedirect, true, 2970,
                new Class[]{Context.class, BaseAdInfo.class}, InterstitialAdView2.class);
        if (result.isSupported) {
            return (InterstitialAdView2) result.result;
        }
        // Same rule as for reward views: the binder flag on the ad info alone picks remote versus
        // local rendering.
        if (baseAdInfo.useBinderView()) {
            return new InterstitialRemoteAdView(context);
        } else {
            return new InterstitialAdView(context);
        }
    }

    public static TemplateAdView createTemplateView(Context context, BaseAdInfo baseAdInfo) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, baseAdInfo}, null, changeQuickRedirect, true, 2971,
                new Class[]{Context.class, BaseAdInfo.class}, TemplateAdView.class);
        if (result.isSupported) {
            return (TemplateAdView) result.result;
        }
        // The icon check runs before the template-kind check, so an icon template gets
        // TemplateAdIconView even when its kind is known or it asks for a binder view.
        if (TemplateAdChecker.isIconTemplate(baseAdInfo)) {
            return new TemplateAdIconView(context);
        }
        // For a kind that KindChecker recognises, the binder flag picks the remote or local native
        // view; an unrecognised kind always gets TemplateAdWebView and the binder flag is ignored.
        if (KindChecker.isKnownKind(baseAdInfo.getTemplateType())) {
            if (baseAdInfo.useBinderView()) {
                return new TemplateNativeRemoteAdView(context);
            } else {
                return new TemplateNativeAdView(context);
            }
        } else {
            return new TemplateAdWebView(context);
        }
    }
}
