/*
 * Plain stand-in (kind 2) for the QQ Connect SDK's constants (com.tencent.connect.common), which
 * no registry serves. Only the constant the project reads.
 */
package com.tencent.connect.common;

public final class Constants {
    public static final int REQUEST_LOGIN = 11101;

    private Constants() {
    }
}
