// Stand-in for Umeng's analytics (com.umeng.umsdk:common, MobclickAgent), a plain stand-in for an analytics
// service that is not rebuilt (see UMConfigure): events and profile sign-ins are dropped.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
    }

    public static void onProfileSignIn(String provider, String userId) {
    }

    public static void onProfileSignOff() {
    }
}
