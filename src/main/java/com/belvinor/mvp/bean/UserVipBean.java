/*
 * Holds four values with a plain getter and setter each and no checks; the two ints read 0 until
 * set.
 */
package com.belvinor.mvp.bean;

public class UserVipBean {

    private int remindStatus;
    /**
     * Both times are kept as the strings given; nothing here parses or compares them.
     */
    private String expiresTime;
    private String remainTime;
    private int vipStatus;

    public int getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(int remindStatus) {
        this.remindStatus = remindStatus;
    }

    public String getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(String expiresTime) {
        this.expiresTime = expiresTime;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

}
