// Stands in for a missing part of the MiMo ad SDK: the extra data of one ad event. A plain stand-in.
package com.miui.zeus.mimo.sdk;

import java.util.Map;

public class AdInfoHolder {
    private ClickDetail clickDetail;
    private ComponentRegistry componentRegistry;
    private String privacyClick;
    private String clickTime;
    private String stayDuration;
    private Map<String, Long> durationMap;
    private Map<String, Object> stopInfo;
    private String autoStartDelay;
    private String lossCode;
    private String lossMessage;
    private String resultMessage;
    private String sdkCallResult;
    private String autoStartDownload;
    private AdTrackInfo trackInfo;

    public ClickDetail getClickDetail() {
        return clickDetail;
    }

    public ComponentRegistry getComponentRegistry() {
        return componentRegistry;
    }

    public String getPrivacyClick() {
        return privacyClick;
    }

    public String getClickTime() {
        return clickTime;
    }

    public String getStayDuration() {
        return stayDuration;
    }

    public Map<String, Long> getDurationMap() {
        return durationMap;
    }

    public Map<String, Object> getStopInfo() {
        return stopInfo;
    }

    public void setAutoStartDelay(String autoStartDelay) {
        this.autoStartDelay = autoStartDelay;
    }

    public void setLossCode(String lossCode) {
        this.lossCode = lossCode;
    }

    public void setLossMessage(String lossMessage) {
        this.lossMessage = lossMessage;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getSdkCallResult() {
        return sdkCallResult;
    }

    public String getAutoStartDownload() {
        return autoStartDownload;
    }

    public AdTrackInfo getTrackInfo() {
        return trackInfo;
    }
}
