/*
 * Plain stand-in (kind 2) for the QQ Connect SDK's result callback (com.tencent.tauth), which no
 * registry serves. Only the members the project implements; there is no abstract onWarning.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
