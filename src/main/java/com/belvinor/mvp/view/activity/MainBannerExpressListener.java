/*
 * Forwards events of the main-screen express banner to TvMainActivity and the reporting helpers. A
 * successful render marks the activity's banner as exposed and sends exposure, ad-exposure and log
 * events. A click sends click and ad-click events, and every other callback is empty. The activity
 * given to the constructor is passed to each report.
 */
package com.belvinor.mvp.view.activity;

import com.ifmvo.togetherad.core.listener.NativeExpressListener;
import com.belvinor.ad.TogetherAdControl;
import com.belvinor.ad.TogetherData;

/**
 * 主界面banner模板广告的渲染与点击上报
 */
class MainBannerExpressListener implements NativeExpressListener {
    final TvMainActivity activity;

    MainBannerExpressListener(TvMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdRenderSuccess(String s, Object o) {
        // bannerExposed is package-private on TvMainActivity. While it is true and the banner is
        // not closed, showMainBannerAd returns without reloading.
        activity.bannerExposed = true;
        TogetherData.INSTANCE.reportExposure(activity, activity.getClassName(), "主界面banner");
        TogetherData.INSTANCE.reportAdExposure(activity, "主界面banner", s);
        TogetherAdControl.INSTANCE.log("主界面banner", s);
    }

    @Override
    public void onAdClicked(String s, Object o) {
        TogetherData.INSTANCE.reportClick(activity, activity.getClassName(), "主界面banner");
        TogetherData.INSTANCE.reportAdClick(activity, "主界面banner", s);
    }

    @Override
    public void onAdClosed(String s, Object o) {

    }

    @Override
    public void onAdFailed(String s, String s1) {

    }

    @Override
    public void onAdFailedAll(String s) {

    }

    @Override
    public void onAdRenderFail(String s, Object o) {

    }

    @Override
    public void onAdShow(String s, Object o) {

    }

    @Override
    public void onAdStartRequest(String s) {

    }
}
