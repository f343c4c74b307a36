/*
 * Plain stand-in (kind 2) for the Baidu location SDK's request settings (com.baidu.location), which
 * no registry serves. Only the members the project calls; no fix is ever made, so nothing reads
 * the settings.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Fuzzy_Locating
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setLocationMode(LocationMode mode) {
    }
}
