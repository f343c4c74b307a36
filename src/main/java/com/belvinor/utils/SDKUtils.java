package com.belvinor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.commonlib.utils.AppVersionUtil;
import com.commonlib.utils.LogUtil;
import com.commonlib.utils.PreferencesUtil;
import com.igexin.sdk.PushManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tendcloud.tenddata.TalkingDataSDK;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.onetrack.util.oaid.OaidProvider;

/**
 * Starts the outside SDKs once the user has agreed to the privacy policy.
 */
public class SDKUtils {

    // The app's keys at these platforms are not in the sources; empty means none.
    private static final String TALKING_DATA_APP_ID = "";
    private static final String UMENG_APP_KEY = "";

    public static void initGeTui(Context context) {
        PushManager.getInstance().initialize(context.getApplicationContext());
    }

    /**
     * Reads the device's advertising id (OAID) and keeps it in the preference "oaid", which the
     * reports and ad SDKs read. Nothing is stored when the device gives none.
     */
    public static void initOaid(Context context) {
        String oaid = OaidProvider.getInstance().getOaid(context.getApplicationContext());
        if (!TextUtils.isEmpty(oaid)) {
            PreferencesUtil.getInstance().putString("oaid", oaid);
        }
    }

    public static void initTalkingData(Context context) {
        TalkingDataSDK.init(context.getApplicationContext(), TALKING_DATA_APP_ID, AppVersionUtil.getChannel(context), "");
    }

    public static void initUmeng(Context context) {
        UMConfigure.init(context.getApplicationContext(), UMENG_APP_KEY, AppVersionUtil.getChannel(context),
                UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    /**
     * Prepares the X5 web core in the background; the result is only logged.
     */
    public static void initX5(Context context) {
        QbSdk.initX5Environment(context.getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                LogUtil.i("X5 core init finished");
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                LogUtil.i("X5 view init finished, x5 core: " + isX5);
            }
        });
    }
}
