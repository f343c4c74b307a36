package com.belvinor;

import android.app.Application;
import android.content.Context;

import com.belvinor.constant.Const;
import com.belvinor.greendao.TvPhoneDBManager;
import com.belvinor.utils.AppManager;
import com.commonlib.utils.PreferencesUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

/**
 * The application. onCreate readies what every screen reads from the first moment: the settings
 * store, MMKV and the greenDAO database. The third-party SDKs (ads, analytics, push, WebView
 * core) are started later by the splash and main screens, once the user has accepted the
 * agreement.
 */
public class TvMainApplication extends Application {
    public static final String TAG = "TvMainApplication";

    public static Context APPLICTIONCONTEXT;
    public static TvMainApplication APPLICTION;

    /** The WeChat API handle; {@link #initWxApi()} creates it. */
    public static IWXAPI wxApi;

    /** A package name the application reports in place of its own while set. */
    private static String pckName;

    @Override
    public void onCreate() {
        super.onCreate();
        APPLICTION = this;
        APPLICTIONCONTEXT = getApplicationContext();
        PreferencesUtil.init(this);
        MMKV.initialize(this);
        TvPhoneDBManager.init(this);
        AppManager.getAppManager();
    }

    /**
     * Creates the WeChat API handle for the app's WeChat id and registers the app with WeChat.
     */
    public static void initWxApi() {
        wxApi = WXAPIFactory.createWXAPI(APPLICTIONCONTEXT, Const.getWXID(), true);
        wxApi.registerApp(Const.getWXID());
    }

    /** The WeChat API handle, created on first use. */
    public static IWXAPI getWxApi() {
        if (wxApi == null) {
            initWxApi();
        }
        return wxApi;
    }

    /**
     * Makes {@link #getPackageName()} answer the given name until {@link #resetPckName()}; used
     * around starting a native engine that checks the host's package name.
     */
    public static void setPckName(String name) {
        pckName = name;
    }

    public static void resetPckName() {
        pckName = null;
    }

    @Override
    public String getPackageName() {
        String name = pckName;
        if (name != null) {
            return name;
        }
        return super.getPackageName();
    }
}
