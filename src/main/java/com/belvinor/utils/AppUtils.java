package com.belvinor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * USB debugging check and the app-store update route.
 */
public class AppUtils {

    /**
     * Whether USB debugging (ADB) is switched on in the developer options.
     */
    public static boolean checkAdb(Context context) {
        if (context == null) {
            return false;
        }
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
    }

    /**
     * Query of the Xiaomi store's details link for this app, which the server signs
     * (TvMainPresenter builds "mimarket://details?" + this + "&sign=..."). Which fields the store
     * wants signed is not in the code; these are the app id, a return to the app and the referrer.
     */
    public static String getXmMiMarketInfo(Context context) {
        String pkg = context.getPackageName();
        return "id=" + pkg + "&back=true&ref=" + pkg;
    }

    /**
     * Whether some installed store can open this app's page: the signed Xiaomi link when one is
     * stored under "xm_market", else a plain market:// link.
     */
    public static boolean market(Context context) {
        PackageManager pm = context.getPackageManager();
        return !pm.queryIntentActivities(marketIntent(context), 0).isEmpty();
    }

    /**
     * Opens this app's page in the store.
     *
     * @return false when no store could be started
     */
    public static boolean toMarket(Context context) {
        Intent intent = marketIntent(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static Intent marketIntent(Context context) {
        String link = MMKVUtils.INSTANCE.decodeString("xm_market");
        if (TextUtils.isEmpty(link)) {
            link = "market://details?id=" + context.getPackageName();
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }
}
