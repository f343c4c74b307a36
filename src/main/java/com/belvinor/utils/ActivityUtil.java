package com.belvinor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.commonlib.utils.PreferencesUtil;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/**
 * Login routing and the permissions asked for at start. The login screens are named by class
 * name: they use this class themselves.
 */
public class ActivityUtil {

    private static final String ACTIVITY_PACKAGE = "com.belvinor.mvp.view.activity.";
    private static final String LOGIN = ACTIVITY_PACKAGE + "LoginActivity";
    private static final String OTHER_LOGIN = ACTIVITY_PACKAGE + "OtherLoginActivity";
    private static final String BIND_PHONE = ACTIVITY_PACKAGE + "BindPhoneActivity";
    private static final String SET_PWD = ACTIVITY_PACKAGE + "SetPwdActivity";

    /**
     * Permissions asked for at start for the ads and the area (phone state, location, storage).
     */
    private static final String[] ADV_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Opens the login screen: the quick login of the method used last ("login_status":
     * login_phone, login_pwd, login_qq, login_wx), or the login screen when none was used.
     */
    public static void StartActivity(Context context, String loginStatus) {
        Intent intent = new Intent().setClassName(context, TextUtils.isEmpty(loginStatus) ? LOGIN : OTHER_LOGIN);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * After a login: an account without a bound phone is sent to bind one, an account without a
     * password to set one (both in the "other" flow, which may be skipped).
     */
    public static void SetPhonePwd(Activity activity) {
        String target = null;
        if (PreferencesUtil.getInstance().getInt("mobileStatus") != 1) {
            target = BIND_PHONE;
        } else if (PreferencesUtil.getInstance().getInt("passwordStatus") != 1) {
            target = SET_PWD;
        }
        if (target != null) {
            Intent intent = new Intent().setClassName(activity, target);
            intent.putExtra("type", "other");
            activity.startActivity(intent);
        }
    }

    /**
     * Start permissions still to ask for: not granted, and not refused before (a refusal is
     * stored in mmkv under the permission's name as false). Empty below Android 6.
     */
    public static List<String> getAdvPermission(Activity activity, MMKV mmkv) {
        List<String> list = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return list;
        }
        for (String permission : ADV_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (mmkv != null && !mmkv.decodeBool(permission, true)) {
                continue;
            }
            list.add(permission);
        }
        return list;
    }

    public static boolean haveStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
