/*
 * Plain stand-in (kind 2) for the QQ Connect SDK's union-id request (com.tencent.connect), which no
 * registry serves. Only the members the project calls. No QQ server is reached: the request
 * reports an error to the listener at once.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UnionInfo {
    public UnionInfo(Context context, QQToken token) {
    }

    public void getUnionId(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ server not available"));
    }
}
