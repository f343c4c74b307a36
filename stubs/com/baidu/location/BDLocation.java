/*
 * Plain stand-in (kind 2) for the Baidu location SDK's fix (com.baidu.location), which no registry
 * serves. Only the getters the project calls. The stand-in client never delivers a fix, so there
 * is no address: every getter answers null.
 */
package com.baidu.location;

public class BDLocation {
    public String getAdCode() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getCountry() {
        return null;
    }

    public String getDistrict() {
        return null;
    }

    public String getProvince() {
        return null;
    }

    public String getStreet() {
        return null;
    }

    public String getTown() {
        return null;
    }
}
