/*
 * Plain stand-in (kind 2) for the QQ Connect SDK's profile request (com.tencent.connect), which no
 * registry serves. Only the members the project calls. No QQ server is reached: the request
 * reports an error to the listener at once.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ server not available"));
    }
}
