package com.belvinor.constant;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.belvinor.TvMainApplication;
import com.belvinor.mvp.bean.QQGroupContentBean;
import com.commonlib.utils.PreferencesUtil;
import com.commonlib.utils.TVToast;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Storage keys, ids of the app at outside platforms, and a few app-wide values.
 */
public class Const {
    // ---- MMKV keys ----
    /** Prefix; the province or column file code follows. */
    public static final String LIVE_TWO_LEVEL_DATA = "live_two_level_data_";
    public static final String LIVE_LIST_DATA = "live_list_data";
    public static final String LIVE_COLUMN_DATA = "live_column_data";
    /** The ids of the user's own channels, a string set. */
    public static final String MY_CUSTOM_TV = "my_custom_tv";
    public static final String PACKAGE_NAME_CERT = "package_name_cert";

    // ---- PreferencesUtil keys ----
    /** Whether adolescent mode is on. */
    public static final String ADOLESCENT_MODE = "adolescent_mode";
    /** Minutes watched today in adolescent mode. */
    public static final String ADOLESCENT_MODE_TIME = "adolescent_mode_time";
    /** The user asked not to be offered adolescent mode again. */
    public static final String ADOLESCENT_MODE_NOT_TIP = "adolescent_mode_not_tip";
    /** The server's switch for offering adolescent mode. */
    public static final String OPEN_ADOLESCENT_MODE = "open_adolescent_mode";
    /** When the main screen was last entered, in ms. */
    public static final String LAST_IN_TIME = "last_in_time";

    /** The local port of the carousel playlist server; the server moves it on while it is taken. */
    public static int M3U8_PORT = 18989;

    /** The signing key of report requests, as delivered by the server's "report_key" config. */
    public static String REPORT_KEY = "";

    /** The QQ groups offered to users, from the server's config. */
    public static List<QQGroupContentBean> sQqGroupList = new ArrayList<>();

    /**
     * MD5 (over "sjds" + the signing certificate's MD5) of the release certificate the app is
     * signed with. It is not in the sources, so this marker stands for it: it is not a digest and
     * matches no build, which keeps the signature check closing the ad slots in force.
     */
    public static final String signatureMD5 = "release-certificate-digest-not-in-sources";

    // The app's ids at outside platforms. They are not in the sources; empty means none.
    private static final String QQ_APP_ID = "";
    private static final String WX_APP_ID = "";
    private static final String WX_CORP_ID = "";
    private static final String BAIDU_API_KEY = "";
    private static final String APP_LOG_ID = "";
    private static final String CONTENT_SDK_SETTINGS_ASSET = "content_sdk_setting.json";

    public static String getQQAPPID() {
        return QQ_APP_ID;
    }

    public static String getWXID() {
        return WX_APP_ID;
    }

    public static String getBaiduApiKey(Context context) {
        return BAIDU_API_KEY;
    }

    /** The app id for the AppLog analytics init. */
    public static String getAppLog(Application application) {
        return APP_LOG_ID;
    }

    /** The settings file in assets that the content SDKs are initialised from. */
    public static String getAssetsFileName(Application application) {
        return CONTENT_SDK_SETTINGS_ASSET;
    }

    /**
     * Opens the WeChat customer-service chat whose link the server configured under {@code key}
     * ("serviceCenter", "player", "exit", ...). Without WeChat the user is told to install it.
     */
    public static void jumpWeChat(Context context, String key) {
        String url = PreferencesUtil.getInstance().getString(key);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        IWXAPI api = TvMainApplication.getWxApi();
        if (!api.isWXAppInstalled()) {
            TVToast.show(context, "您尚未安装微信客户端");
            return;
        }
        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
        req.corpId = WX_CORP_ID;
        req.url = url;
        api.sendReq(req);
    }

    /** Counts an opening of the agreement or information page named by {@code key}. */
    public static void reportPageOpen(Context context, String key) {
        MobclickAgent.onEvent(context, key);
    }
}
