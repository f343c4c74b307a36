// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: its tracker.
// A plain stand-in: the analytics service is not rebuilt, so events are dropped.
package com.xiaomi.onetrack;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class OneTrack {
    private OneTrack() {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAccessNetworkEnable(Context context, boolean enable) {
    }

    public static OneTrack createInstance(Context context, Configuration configuration) {
        return new OneTrack();
    }

    public void setCustomPrivacyPolicyAccepted(boolean accepted) {
    }

    public void track(String event, Map<String, Object> params) {
    }

    public void adTrack(String event, Map<String, Object> params) {
    }

    public void adTrack(String event, Map<String, Object> params, List<String> monitorUrls) {
    }

    public enum Mode {
        SDK
    }
}
