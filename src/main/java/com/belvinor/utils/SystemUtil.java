package com.belvinor.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.UUID;

/**
 * Device facts sent with requests and usage records. Each returns "" rather than null when the
 * fact is not available.
 */
public class SystemUtil {

    private static final String DEVICE_PREFS = "system_util";
    private static final String KEY_GDID = "gdid";

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The device id of the phone. Needs READ_PHONE_STATE; since Android 10 apps cannot read it at
     * all, and "" is returned then, as without the permission or a phone.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The registered network operator, for example "中国移动".
     */
    public static String getNetworkOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * A device id of the app's own: a random UUID made on first use and kept in the app's
     * preferences, so it stays the same until the app data is cleared. (What "GDID" stood for is
     * not in the code; this keeps a stable id for the usage records.)
     */
    public static String getGDID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_GDID, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_GDID, id).apply();
        }
        return id;
    }

    /**
     * The font scale the user chose in the system settings (1.0 is normal).
     */
    public static float getFontScale() {
        return Resources.getSystem().getConfiguration().fontScale;
    }
}
