// Stand-in for Umeng's common SDK (com.umeng.umsdk:common), a plain stand-in for an analytics service that is
// not rebuilt. The served library fails Robolectric's bytecode verification (VerifyError in UMConfigure), so
// this replaces it. It collects nothing and has no device id to give.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    /** No UMID: the service never ran. */
    public static String getUMIDString(Context context) {
        return null;
    }
}
