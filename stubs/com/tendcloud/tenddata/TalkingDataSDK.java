/*
 * Plain stand-in (kind 2) for the TalkingData analytics SDK, which no registry serves.
 * Only the members the project calls. Events go nowhere: nothing is collected or sent.
 */
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.Map;

public final class TalkingDataSDK {
    private TalkingDataSDK() {
    }

    /** Starting the SDK does nothing here: nothing will be collected. */
    public static void init(Context context, String appId, String channelId, String custom) {
    }

    public static void onEvent(Context context, String eventId, double value, Map<String, ?> params) {
    }
}
