// Stands in for a missing part of the MiMo ad SDK: the data of one served ad.
// A plain stand-in: no ad is ever served, so this only carries empty values.
package com.miui.zeus.mimo.sdk.server.api;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.http.URLParser;

import java.util.List;

public class BaseAdInfo {
    private String templateType;
    private boolean useXiaomiVideoPlayer;
    private String videoUrl;
    private boolean videoAd;
    private URLParser.AdConfig adConfig;
    private List<String> clickMonitorUrls;
    private List<String> viewMonitorUrls;
    private List<String> playMonitorUrls;
    private List<String> stopMonitorUrls;
    private List<String> finishMonitorUrls;
    private int adStyle;
    private boolean rewardAd;
    private String topCardType;
    private boolean showInstallGuideToast;
    private String installGuideToastTypeReturnValue;
    private String videoPlayerType;
    private String clickArea;
    private String nonAutoDownloadArea;
    private String adPassBack;
    private String landingPageUrl;
    private boolean binderView;
    private long downloadStartTime;

    public String getTemplateType() {
        return templateType;
    }

    public boolean isUseXiaomiVideoPlayer() {
        return useXiaomiVideoPlayer;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isVideoAd() {
        return videoAd;
    }

    public URLParser.AdConfig getAdConfig() {
        return adConfig;
    }

    public List<String> getClickMonitorUrls() {
        return clickMonitorUrls;
    }

    public List<String> getViewMonitorUrls() {
        return viewMonitorUrls;
    }

    public List<String> getPlayMonitorUrls() {
        return playMonitorUrls;
    }

    public List<String> getStopMonitorUrls() {
        return stopMonitorUrls;
    }

    public List<String> getFinishMonitorUrls() {
        return finishMonitorUrls;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public boolean isRewardAd() {
        return rewardAd;
    }

    public String getTopCardType() {
        return topCardType;
    }

    public boolean isShowInstallGuideToast() {
        return showInstallGuideToast;
    }

    public String getInstallGuideToastTypeReturnValue() {
        return installGuideToastTypeReturnValue;
    }

    public String getVideoPlayerType() {
        return videoPlayerType;
    }

    public String getClickArea() {
        return clickArea;
    }

    public String getNonAutoDownloadArea() {
        return nonAutoDownloadArea;
    }

    public String getAdPassBack() {
        return adPassBack;
    }

    public String getLandingPageUrl() {
        return landingPageUrl;
    }

    public boolean useBinderView() {
        return binderView;
    }

    public ClickEventType typeOf(ClickAreaType areaType) {
        return ClickEventType.DEFAULT;
    }

    public void setDownloadStartTime(long downloadStartTime) {
        this.downloadStartTime = downloadStartTime;
    }
}
