package com.belvinor.mvp.bean;

/**
 * One VIP price option. price and oldPrice are shown as text after a currency sign.
 */
public class VipPricesInfo {
    private int goodId;
    private String goodName;
    private String price;
    private String oldPrice;
    private String extra;

    public int getGoodId() {
        return goodId;
    }

    public String getGoodName() {
        return goodName;
    }

    public String getPrice() {
        return price;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getExtra() {
        return extra;
    }
}
