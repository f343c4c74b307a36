/*
 * Does for self-rendered native banners what the express listener does. Exposure sets
 * TvMainActivity.bannerExposed, so updateBannerAd may show the banner row, and sends exposure,
 * ad-exposure and log events under the main banner label. A click sends click and ad-click events.
 */
package com.belvinor.mvp.view.activity;

import com.ifmvo.togetherad.core.listener.NativeViewListener;
import com.belvinor.ad.TogetherAdControl;
import com.belvinor.ad.TogetherData;

/**
 * 主界面banner自渲染广告的曝光与点击上报
 */
class MainBannerViewListener implements NativeViewListener {
    final TvMainActivity activity;

    MainBannerViewListener(TvMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdExposed(String s) {
        activity.bannerExposed = true;
        TogetherData.INSTANCE.reportExposure(activity, activity.getClassName(), "主界面banner");
        TogetherData.INSTANCE.reportAdExposure(activity, "主界面banner", s);
        TogetherAdControl.INSTANCE.log("主界面banner", s);
    }

    @Override
    public void onAdClicked(String s) {
        TogetherData.INSTANCE.reportClick(activity, activity.getClassName(), "主界面banner");
        TogetherData.INSTANCE.reportAdClick(activity, "主界面banner", s);
    }
}
