/*
 * Plain stand-in for the JD ad SDK (com.jd.ad.sdk), a service not rebuilt here: only the members
 * the project uses. Result of the SDK initialisation.
 */
package com.jd.ad.sdk.bl.initsdk;

public interface JADInitCallback {
    void onInitSuccess();

    void onInitFailure(int code, String msg);
}
