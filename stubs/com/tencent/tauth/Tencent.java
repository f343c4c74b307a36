/*
 * Plain stand-in (kind 2) for the QQ Connect SDK's entry point (com.tencent.tauth), which no
 * registry serves. Only the members the project calls. No QQ client is reachable: login and
 * share report an error to the listener at once (a share without a listener shows it to the user),
 * and no activity result is ever a QQ result.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ client not available"));
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(-1, "QQ client not available"));
        } else {
            Toast.makeText(activity, "QQ client not available", Toast.LENGTH_SHORT).show();
        }
    }

    public void setOpenId(String openId) {
    }

    public void setAccessToken(String accessToken, String expiresIn) {
    }

    public QQToken getQQToken() {
        return token;
    }
}
