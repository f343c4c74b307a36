/*
 * Plain stand-in (kind 2) for the QQ Connect SDK's error value (com.tencent.tauth), which no
 * registry serves. The project only receives it; the stand-in Tencent, UserInfo and UnionInfo
 * build it.
 */
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
