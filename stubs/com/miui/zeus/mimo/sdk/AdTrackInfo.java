// Stands in for a missing part of the MiMo ad SDK: the tracking tags of an ad. A plain stand-in.
package com.miui.zeus.mimo.sdk;

public class AdTrackInfo {
    private String impressionTag;
    private String actionTag;
    private String landingTag;
    private String customClick;
    private String customImpression;
    private String customCallback;
    private String clickExt;

    public String getImpressionTag() {
        return impressionTag;
    }

    public String getActionTag() {
        return actionTag;
    }

    public String getLandingTag() {
        return landingTag;
    }

    public String getCustomClick() {
        return customClick;
    }

    public String getCustomImpression() {
        return customImpression;
    }

    public String getCustomCallback() {
        return customCallback;
    }

    public String getClickExt() {
        return clickExt;
    }
}
