/*
 * Forwards banner-ad callbacks from TogetherAd to ad reporting and to state held by the
 * MoreFragment it was built with. It reads that fragment's activity and class name for reports,
 * clears adRequesting when a request ends, and empties advLayout when the banner closes.
 */
package com.belvinor.mvp.view.fragment;

import androidx.annotation.Nullable;

import com.ifmvo.togetherad.core.listener.BannerListener;
import com.belvinor.ad.TogetherAdControl;
import com.belvinor.ad.TogetherData;

class MoreFragmentBannerListener implements BannerListener {
    final MoreFragment fragment;
    MoreFragmentBannerListener(MoreFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onAdStartRequest(@Nullable String adName) {

    }

    @Override
    public void onAdFailed(@Nullable String adName, @Nullable String adFailedMsg) {

        // Each failed source is reported; adRequesting stays set until onAdFailedAll.
        TogetherData.INSTANCE.reportAdFailed(fragment.activity, "更多页banner", adName);

    }

    @Override
    public void onAdFailedAll(@Nullable String adName) {
        // All sources failed, so the request is over.
        fragment.adRequesting = false;
    }

    @Override
    public void onAdClicked(@Nullable String adName) {

        TogetherData.INSTANCE.reportClick(fragment.activity, fragment.getClassName(), "更多页banner");
        TogetherData.INSTANCE.reportAdClick(fragment.activity, "更多页banner", adName);
    }

    @Override
    public void onAdExpose(@Nullable String adName) {
        // A shown banner ends the request, and the exposure is both reported and logged.
        fragment.adRequesting = false;
        TogetherData.INSTANCE.reportExposure(fragment.activity, fragment.getClassName(),"更多页banner");
        TogetherData.INSTANCE.reportAdExposure(fragment.activity, "更多页banner", adName);
        TogetherAdControl.INSTANCE.log("更多页banner", adName);
    }

    @Override
    public void onAdClose(@Nullable String adName) {
        // On close the request flag is cleared and the container emptied, guarded against a
        // missing layout.
        fragment.adRequesting = false;
        if (fragment.advLayout != null) {
            fragment.advLayout.removeAllViews();
        }

    }
}
