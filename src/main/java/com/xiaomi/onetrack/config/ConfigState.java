/*
 * Keeps process-wide switches in static volatile fields and derives two decisions from other
 * components. hasDeviceIdentity is true only when the first two RemoteConfig values are both
 * non-empty and CheckUtils does not restrict the tag. getRetryInterval picks a wait from
 * ConfigManager's interval list according to the failure count.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.util.CheckUtils;
import com.xiaomi.onetrack.util.Logger;

import mimo_1011.strings.codec.StringDecoder;

public class ConfigState {
    private static volatile boolean enabled = true;
    private static volatile boolean disabled;
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    public static boolean hasDeviceIdentity() {
        boolean hasDeviceId = false;
        try {
            String[] ids = RemoteConfig.getInstance().getValues();
            // Indexes 0 and 1 are read before the restriction check. A shorter array throws, is
            // caught below, and the result is false.
            boolean hasPermission = (!TextUtils.isEmpty(ids[0])) && (!TextUtils.isEmpty(ids[1]));
            if (CheckUtils.isRestricted(TAG)) {
                return false;
            }

            hasDeviceId = hasPermission;
        } catch (Exception e) {
            Logger.logException(TAG, StringDecoder.decode(new byte[]{}, ""), e);
        }
        return hasDeviceId;
    }

    public static synchronized boolean isDisabled() {
        return disabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        ConfigState.enabled = enabled;
    }

    public static int getRetryInterval(int failedTime) {
        // In debug mode there is no delay between retries: the interval is 0.
        if (Logger.debugMode) {
            Logger.log(TAG, StringDecoder.decode(new byte[]{}, ""));
            return 0;
        }

        int interval = 60000;
        try {
            // Reads entry failedTime + 1, so failedTime 0 reads index 1. A missing index, a null
            // list or a null entry throws, and the default of 60000 is kept.
            interval = ConfigManager.getIntervals().get(failedTime + 1);
        } catch (Exception e) {
            // keep the default interval
        }
        Logger.log(TAG, StringDecoder.decode(new byte[]{}, "") + interval);

        return interval;
    }

    public static synchronized void setDisabled(boolean disabled) {
        ConfigState.disabled = disabled;
    }
}
