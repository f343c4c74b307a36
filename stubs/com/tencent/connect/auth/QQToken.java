/*
 * Plain stand-in (kind 2) for the QQ Connect SDK's session token (com.tencent.connect.auth), which
 * no registry serves. The project only passes it on; no session is ever open.
 */
package com.tencent.connect.auth;

public class QQToken {
    public QQToken(String appId) {
    }
}
