// Stands in for a missing part of the MiMo ad SDK: an ad error. A plain stand-in.
package com.miui.zeus.mimo.sdk.utils.error;

public class MimoAdError {
    public final int ERROR_CODE;
    public final String ERROR_MSG;

    public MimoAdError(int errorCode, String errorMsg) {
        this.ERROR_CODE = errorCode;
        this.ERROR_MSG = errorMsg;
    }
}
