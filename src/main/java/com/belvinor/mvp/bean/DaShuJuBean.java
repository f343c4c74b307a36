/*
 * Collects device and app details through setters only. Nothing here reads them back, so they are
 * of use only to whatever serializes the object, and any field never set stays null.
 */
package com.belvinor.mvp.bean;

/**
 * Device facts attached to the usage records as JSON (network is wifi, 2G3G4G5G or noNetWork).
 */
public class DaShuJuBean {
    private String imei;
    private String appver;
    private String gdid;
    private String operator;
    /**
     * The class comment lists the values this field takes; networkName is a separate field set on
     * its own.
     */
    private String network;
    private String networkName;
    private String systemLanguage;
    private String systemVersion;
    private String systemModel;
    private String deviceBrand;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setAppver(String appver) {
        this.appver = appver;
    }

    public void setGdid(String gdid) {
        this.gdid = gdid;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setSystemLanguage(String systemLanguage) {
        this.systemLanguage = systemLanguage;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setSystemModel(String systemModel) {
        this.systemModel = systemModel;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }
}
