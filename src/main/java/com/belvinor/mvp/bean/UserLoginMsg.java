package com.belvinor.mvp.bean;

/**
 * A login/logout event kept in the local store until it is uploaded as JSON; phoneInfo is a DaShuJuBean JSON.
 */
public class UserLoginMsg {
    /** Row key of the local store, given on insert; transient, so not part of the uploaded JSON. */
    private transient Long id;
    private String imei;
    private String userId;
    private String action;
    private String phoneInfo;
    private String time;

    public UserLoginMsg() {
    }

    public UserLoginMsg(Long id, String imei, String userId, String action, String phoneInfo, String time) {
        this.id = id;
        this.imei = imei;
        this.userId = userId;
        this.action = action;
        this.phoneInfo = phoneInfo;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getImei() {
        return imei;
    }

    public String getUserId() {
        return userId;
    }

    public String getAction() {
        return action;
    }

    public String getPhoneInfo() {
        return phoneInfo;
    }

    public String getTime() {
        return time;
    }
}
