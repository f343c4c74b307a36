package com.belvinor.mvp.bean;

/**
 * One VIP order of the pay record list; payStatus 1 means paid.
 */
public class VipOrderSnInfo {
    private String goodName;
    private String payTime;
    private String amount;
    private int payStatus;

    public String getGoodName() {
        return goodName;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getAmount() {
        return amount;
    }

    public int getPayStatus() {
        return payStatus;
    }
}
