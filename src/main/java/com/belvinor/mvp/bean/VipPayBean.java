package com.belvinor.mvp.bean;

/**
 * An order placed for a VIP purchase: the pay page URL and the order number to poll.
 */
public class VipPayBean {
    private String url;
    private String orderSn;

    public String getUrl() {
        return url;
    }

    public String getOrderSn() {
        return orderSn;
    }
}
