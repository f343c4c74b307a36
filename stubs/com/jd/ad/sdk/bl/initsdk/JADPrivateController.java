/*
 * Plain stand-in for the JD ad SDK (com.jd.ad.sdk), a service not rebuilt here: only the members
 * the project uses. Privacy settings handed to the SDK; by default it gets no device identifier.
 */
package com.jd.ad.sdk.bl.initsdk;

public abstract class JADPrivateController {
    public String getOaid() {
        return "";
    }
}
