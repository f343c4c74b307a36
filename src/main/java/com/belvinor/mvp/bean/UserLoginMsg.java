package com.belvinor.mvp.bean;

/**
 * A login/logout event kept in the local store until it is uploaded as JSON; phoneInfo is a DaShuJuBean JSON.
 */
public class UserLoginMsg {
    private String imei;
    private String userId;
    private String action;
    private String phoneInfo;
    private String time;

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setPhoneInfo(String phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
